/*
 * Draws a circular step-progress indicator: a 168 dp canvas holding either an animated ring drawn
 * by drawChart or, once the goal is reached, a solid disc, with the step count, a step label and
 * an optional points row centered on top. PieChartItem fixes a two-color palette and takes the
 * first input value as the animation key, then passes everything to PieChartItemView. There, a
 * LaunchedEffect drives an Animatable toward the first sweep angle, and the Canvas reads that
 * value so each animation frame redraws the arc.
 */
package charts

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.delay
import logging.Logger
import app.theme.colorBorder
import app.theme.colorTextPrimary
import app.theme.typography
import app.util.formatIntWithCommas

/**
 * Public entry point; inputValues must hold at least one element, because its first item is read
 * directly and an empty list throws.
 */
@Composable
fun PieChartItem(
    modifier: Modifier = Modifier,
    points: Int = 0,
    inputValues: List<Float> ,
    steps: Int ,
    goalReached: Boolean
) {

    // Used as the LaunchedEffect key, so the ring animation replays only when this first value
    // changes.
    val animationValue = inputValues[0]
    // Order matters: colors[0] (colorBorder) fills the disc when the goal is reached, and both
    // colors go to drawChart in this order.
    val colors = listOf<Color>(colorBorder, colorTextPrimary)
    PieChartItemView(modifier, colors, inputValues, animationValue, steps, goalReached, points)
}

@Composable
private fun PieChartItemView(
    modifier: Modifier = Modifier,
    colors: List<Color>,
    inputValues: List<Float>,
    animationValue: Float,
    steps: Int,
    isGoalReach: Boolean = false,
    points: Int
) {
    // Remembered, so its progress survives recomposition; it starts at 0 so the first frame shows
    // an empty ring.
    val animatedValue = remember { Animatable(0f) }
    // Recomputed on every recomposition; only element 0 serves as the animation target, while the
    // whole list goes to drawChart.
    val sweepAnglesList = toSweepAngles(inputValues)

    // Nothing runs when the first value is 0 or less, or when the goal is reached, since the solid
    // disc below ignores the animated value.
    LaunchedEffect(animationValue) {
        if (animationValue > 0f && !isGoalReach) {
            Logger.log("LaunchedEffect PieChartItemView")
            animatedValue.snapTo(0f) // Reset the animation to start from 0
            delay(10)
            // Moves from 0 to the first sweep angle over 1000 ms; the Canvas reads
            // animatedValue.value, so every step triggers a redraw.
            animatedValue.animateTo(
                targetValue = sweepAnglesList[0],
                animationSpec = tween(durationMillis = 1000)
            )
        }
    }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The chart has a fixed size of 168 dp whatever space BoxWithConstraints offers;
        // converting to pixels and back gives the same 168 dp.
        val sizePx = with(LocalDensity.current) { 168.dp.toPx() }
        val minSizePx = minOf(sizePx, sizePx)
        val sizeDp = with(LocalDensity.current) { minSizePx.toDp() }
        // Stroke width in pixels, passed to drawChart and also subtracted from the canvas size so
        // the ring fits inside the bounds.
        val sliceWidth = with(LocalDensity.current) { 16.dp.toPx() }

        Box(modifier = Modifier.size(sizeDp)) {
            Canvas(
                modifier = Modifier.size(sizeDp)
            ) {
                // Draw the pie chart
                if (!isGoalReach) {
                    // Width and height are each reduced by sliceWidth. For example, at density
                    // 2.0 a 168 dp canvas is 336 px, and 336 − 32 = 304 px.
                    drawChart(
                        colors = colors,
                        animateValue = animatedValue.value,
                        sliceWidth = sliceWidth,
                        size = Size(size.width.minus(sliceWidth), size.height.minus(sliceWidth)),
                        angleProgress = sweepAnglesList
                    )
                } else {
                    // With the goal reached, a filled 360° arc with useCenter = true covers the
                    // whole canvas as a disc instead of a ring.
                    drawArc(
                        color = colors[0],
                        startAngle = 0F,
                        sweepAngle = 360F,
                        useCenter = true,
                        size = size,
                        style = Fill
                    )
                }

            }
        }

        Column(modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally) {
            if (isGoalReach) {
                Image(painter = painterResource(id = R.drawable.ribbon_ms_goal_reached),
                    contentDescription = "Goal reached")
            }
            // Text is white on the filled disc and black on the plain background.
            Text(text = steps.formatIntWithCommas(),
                color = if (isGoalReach) {
                    Color.White
                } else {
                    Color.Black
                },
                fontSize = 32.sp,
                style = typography.caption)

            // Only counts above 1 choose the plural string, so 0 steps, for example, uses the
            // singular label.
            Text(text = stringResource(id = if (steps > 1) R.string.home_progress_steps else R.string.home_progress_step),
                color = if (isGoalReach) {
                    Color.White
                } else {
                    Color.Black
                },
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                style = typography.caption)

            // Shown once the goal is reached even when points is 0; otherwise it appears only for
            // a positive point count.
            if (isGoalReach || points > 0) {
                Row(modifier = Modifier.padding(top = 2.dp)) {
                    // The icon and text colors change together: white text with the goal icon, or
                    // colorBorder text with the red icon.
                    Image(painter = if (isGoalReach) {
                        painterResource(id = R.drawable.point_goal_ms_icon)
                    } else {
                        painterResource(id = R.drawable.point_goal_ms_icon_red)
                    },
                        contentDescription = stringResource(id = R.string.home_progress_pt),
                        modifier = Modifier.align(Alignment.CenterVertically).padding(end = 2.dp))

                    Text(text = "$points",
                        fontSize = 12.sp,
                        color = if (isGoalReach) {
                            Color.White
                        } else {
                            colorBorder
                        },
                        style = typography.caption)

                    Text(text = stringResource(id = R.string.home_progress_pt),
                        fontSize = 12.sp,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = if (isGoalReach) {
                            Color.White
                        } else {
                            colorBorder
                        },
                        style = typography.caption)

                }
            }
        }

    }
}
