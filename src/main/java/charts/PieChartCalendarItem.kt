/*
 * Draws one calendar day cell: a 36dp circle holding the day number, with step progress drawn
 * behind it, and the step count below. PieChartCalendarItem turns an optional item state into
 * plain values, and PieChartCalendarItemView lays them out. The partial ring comes from
 * drawProgressRing in the same package. A tap reaches onItemClick only while isEnabled is true.
 */
package charts

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.typography
import app.theme.colorBorder
import app.util.formatLongWithCommas
import calendar.body.PieChartCalendarItemState

/**
 * Defaults for a missing day are chosen here, so the view below takes only non-null values.
 */
@Composable
fun PieChartCalendarItem(
    item: PieChartCalendarItemState?,
    day: Int,
    isEnabled: Boolean,
    onItemClick: () -> Unit
) {
    // A null item shows as zero steps with the goal not reached, so only the day number appears.
    PieChartCalendarItemView(
        stepsAmount = item?.stepsAmount ?: 0L,
        sweepAngle = item?.sweepAngle ?: 0.0f,
        day = day,
        isEnabled = isEnabled,
        isGoalReached = item?.isGoalReached ?: false,
        onClick = onItemClick
    )
}

/**
 * isGoalReached chooses between a partial ring and a filled disc behind the label, and it also
 * picks the label colour.
 */
@Composable
private fun PieChartCalendarItemView(
    stepsAmount: Long,
    sweepAngle: Float,
    day: Int,
    isEnabled: Boolean,
    isGoalReached: Boolean = false,
    onClick: () -> Unit
) {
    // Ring stroke width in pixels at the current screen density.
    val ringBorderWidth = with(LocalDensity.current) { 2.dp.toPx() }
    // Clipping before clickable keeps the click indication inside a circle.
    Column(
        modifier = Modifier
            .padding(bottom = 4.dp)
            .clip(CircleShape)
            .clickable(enabled = isEnabled) { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoxWithConstraints {
            // A fixed 36dp square stacks its children in order, so the Canvas is drawn first and
            // the day label on top of it.
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center
            ) {
                // Same 36dp as the Box, so the drawing and the day label share one centre.
                Canvas(modifier = Modifier.size(36.dp).align(Alignment.Center)) {
                    // With zero steps nothing is drawn, whatever sweepAngle or isGoalReached say.
                    if (stepsAmount > 0L) {
                        // Example: with 500 steps, the goal not reached and sweepAngle 90f, a
                        // quarter ring is drawn from twelve to three o'clock.
                        if (!isGoalReached) {
                            // sweepAngle is used directly as degrees clockwise from twelve
                            // o'clock.
                            drawProgressRing(sweepAngle, ringBorderWidth)
                        } else {
                            // A reached goal fills the whole disc instead of drawing a partial
                            // ring.
                            drawArc(
                                color = colorBorder,
                                startAngle = 0f,
                                sweepAngle = 360f,
                                useCenter = true,
                                size = size,
                                style = Fill
                            )
                        }
                    }
                }
                // fillMaxWidth spans the 36dp box. The Box's Center alignment places the column
                // vertically, and the Text centres itself horizontally.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = day.toString(),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        style = if (isGoalReached) {
                            // White keeps the day number readable on the filled disc.
                            typography.caption.copy(color = Color.White)
                        } else {
                            // The theme's caption colour is used over a partial ring or an empty
                            // canvas.
                            typography.caption
                        }
                    )
                }
            }
        }
        // Zero steps give an empty string here, so the step count is shown only when there is at
        // least one step.
        Text(
            text = if (stepsAmount > 0L) stepsAmount.formatLongWithCommas() else "",
            modifier = Modifier.padding(4.dp),
            color = colorBorder,
            fontSize = 8.sp,
            style = typography.caption
        )
    }
}
