/*
 * Builds the total-points card used as a lazy list item: the formatted point count, a points label
 * and a check icon, followed by a subtitle. A tap on the card flips the shared isSelected state
 * and reports the new value through onSelectAllChanged. The border and the icon both read
 * isSelected, so they change on the next recomposition. totalPoints drives both the displayed
 * number and whether the card takes taps at all.
 */
package invest

import app.theme.colorBorder
import app.theme.colorHint
import app.theme.colorTextSecondary
import app.theme.fontFamilyOswald
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lordetro.moneystep.whitelabel.R
import app.util.formatIntWithCommas

/**
 * Card showing the total points count with a check toggle. isSelected is shared state, so
 * toggling writes through to the caller.
 */
class InvestPointTitleItem(
    private val isSelected: MutableState<Boolean>,
    private val totalPoints: MutableState<Int>,
    private val onSelectAllChanged: (Boolean) -> Unit
) {

    @Composable
    fun titleItem(item: LazyItemScope) {
        // The same background colour is used whether or not the card is selected; only the border
        // and the icon change with selection.
        val backgroundSelectedColor = colorTextSecondary
        // Border is shown only while selected
        Surface(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            shape = RoundedCornerShape(16.dp),
            color = backgroundSelectedColor,
            border = if (isSelected.value) BorderStroke(1.dp, colorBorder) else BorderStroke(0.dp, Color.Transparent),
            elevation = 0.dp
        ) {
            // Clickable comes after the padding, so the outer 16 dp inset ignores taps. With a
            // count of zero the row is disabled. The flag flips before onSelectAllChanged runs, so the
            // callback gets the new value.
            Row(
                // Toggle without ripple, only when there are points
                modifier = Modifier.fillMaxWidth().padding(16.dp).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = totalPoints.value > 0,
                    onClick = {
                        isSelected.value = !isSelected.value
                        onSelectAllChanged(isSelected.value)
                    }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reading totalPoints.value here ties the text to that state, so a new total
                // recomposes the count shown.
                val pointsTitle = totalPoints.value.formatIntWithCommas()
                Text(
                    text = pointsTitle,
                    modifier = Modifier.padding(end = 8.dp),
                    style = TextStyle(
                        color = colorHint,
                        fontSize = 28.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = fontFamilyOswald,
                        lineHeight = 38.sp
                    )
                )
                // The label is aligned to the bottom of the row rather than centred, so the
                // smaller 24 sp label lines up at the lower edge of the 28 sp count beside it.
                Text(
                    text = stringResource(R.string.points_label),
                    modifier = Modifier.align(Alignment.Bottom),
                    style = TextStyle(
                        color = colorHint,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(200),
                        fontFamily = fontFamilyOswald,
                        letterSpacing = 0.48.sp,
                        lineHeight = 30.sp
                    )
                )

                // The weighted spacer takes all the width left in the row, which pushes the check
                // icon to the end edge of the card.
                Spacer(modifier = Modifier.weight(1f))

                // The icon switches between the checked and unchecked drawables according to
                // isSelected. It therefore always matches the flag, whichever caller last wrote
                // it.
                Image(
                    painter = painterResource(id = if (isSelected.value) R.drawable.ic_checked else R.drawable.ic_not_checked),
                    contentDescription = ""
                )
            }
        }

        // The subtitle is emitted after the Surface, outside the clickable card, so tapping it
        // does not toggle selection.
        SubTitleForPointInvest(R.string.point_invest_title_2)
    }
}
