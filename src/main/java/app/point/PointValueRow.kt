/*
 * Draws one labelled amount line for point listings. Unlike PointTypeRow it takes ready-made
 * strings, so any number formatting is the caller's job.
 */
package app.point

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.colorHint
import app.theme.typography
import com.lordetro.moneystep.whitelabel.R

/**
 * One point type and its amount on a line: the type on the left, the amount in points on the right.
 */
@Composable
fun PointValueRow(modifier: Modifier = Modifier, type: String, amount: String) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = type, color = colorHint, style = typography.subtitle2)
        // The weighted spacer pushes the amount to the end only if the caller's modifier gives the
        // Row a width; otherwise the gap can collapse.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = String.format(stringResource(R.string.point_label_with_value), amount),
            color = colorHint,
            style = typography.subtitle2
        )
    }
}
