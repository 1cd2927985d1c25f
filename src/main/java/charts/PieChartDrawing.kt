/*
 * Canvas helpers for circular charts. drawChart layers a full background ring, an arc animated
 * from twelve o'clock, and a second arc placed after the first progress angle. drawProgressRing
 * draws one inset arc in the border colour. toSweepAngles turns raw values into degree shares.
 */
package charts

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.colorBorder

/**
 * colors and angleProgress each need at least two entries, or indexing throws.
 */
fun DrawScope.drawChart(
    colors: List<Color>,
    animateValue: Float,
    sliceWidth: Float,
    size: Size,
    angleProgress: List<Float>
) {
    // Half the stroke width is used as the arc's top-left, so the centred stroke does not start
    // before the origin.
    val sliceOffset = sliceWidth / 2
    drawArc(
        colors[1], 0f, 360f, false, Offset(sliceOffset, sliceOffset), size,
        style = Stroke(width = sliceWidth)
    )
    // 270 degrees is twelve o'clock; the arc sweeps clockwise by animateValue degrees.
    drawArc(
        colors[0], 270f, animateValue, false, Offset(sliceOffset, sliceOffset), size,
        style = Stroke(width = sliceWidth)
    )
    // Starts where the first progress slice ends and sweeps angleProgress[1]. For example,
    // angleProgress [90, 270] starts at 360, which is three o'clock, and sweeps clockwise back
    // round to twelve.
    drawArc(
        colors[1], 270f + angleProgress[0], angleProgress[1], false, Offset(sliceOffset, sliceOffset), size,
        style = Stroke(width = sliceWidth)
    )
}

/**
 * The arc box is the canvas shrunk by one stroke width. With a 36px canvas and a 4px stroke, the
 * box is 32px at offset 2, so the stroke spans 0 to 36.
 */
fun DrawScope.drawProgressRing(sweepAngle: Float, strokeWidth: Float) {
    // Inset by half the stroke so the centred stroke stays inside the canvas.
    val halfStrokeWidth = strokeWidth / 2
    drawArc(
        colorBorder, 270f, sweepAngle, false, Offset(halfStrokeWidth, halfStrokeWidth),
        size.copy(width = size.width - strokeWidth, height = size.height - strokeWidth),
        style = Stroke(width = strokeWidth)
    )
}

// Turns each value into its share of the total in percent, then into degrees of a full circle.
fun toSweepAngles(inputValues: List<Float>): List<Float> {
    // [1, 3] gives [90, 270]; an all-zero list gives NaN for every entry.
    return inputValues
        .map { it * 100 / inputValues.sum() }
        .map { it * 360f / 100 }
}
