/*
 * Draws one row with a thin rounded progress bar followed by a "current/total" text label, and
 * both are centred vertically. The bar's fill fraction and the label both come from the same two
 * integers, so the bar and the label always show the same step.
 */
package app.progress

import androidx.compose.runtime.Composable
import app.theme.colorBorder
import app.theme.colorShadow
import app.theme.colorTextPrimary
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Progress bar for a group of screens, followed by a "current/total" label. */
@Composable
fun ScreenGroupProgressIndicator(modifier: Modifier = Modifier, total: Int, current: Int) {

    // The row fills the caller's width, so the bar's share of it depends on how wide the label is.
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // current is turned into a Float before the division so that integer division does not
        // apply; for example, 3 of 4 gives 0.75 instead of 0. The weight makes the bar take all
        // the width the label leaves over.
        LinearProgressIndicator(
            progress = current.toFloat() / total,
            modifier = Modifier
                .height(4.dp)
                .weight(1f)
                .clip(RoundedCornerShape(4.dp))
                .align(Alignment.CenterVertically),
            color = colorBorder,
            backgroundColor = colorTextPrimary
        )
        // The label keeps its natural width and sits 4dp after the bar.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 4.dp),
            text = "${current}/${total}",
            style = TextStyle(
                color = colorShadow,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.56.sp,
                lineHeight = 20.sp
            )
        )
    }
}
