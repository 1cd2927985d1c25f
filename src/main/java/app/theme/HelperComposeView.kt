/*
 * Holds small stateless Compose pieces: a scrim for a bottom sheet, two Oswald-font text views,
 * and two tappable list rows for PolicyType entries. Both rows draw the same title, flexible
 * spacer and trailing icon, and they differ only in how they pick rounded corners.
 * SettingItemWithArrows rounds corners by which PolicyType it shows, while TerminalLinkItemView
 * takes isTop and isBottom from the caller. Each row passes its PolicyType back through
 * onItemTapped, so the caller decides what a tap does.
 */
package app.theme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.Image
import compose.setting.PolicyType
import compose.setting.settingItemTextStyle
import com.lordetro.moneystep.whitelabel.R

/**
 * Shows a fading scrim over the screen while the sheet is not collapsed; taps go to onClick only
 * while it is expanded.
 */
@Composable
fun BottomSheetDim(
    sheetState: androidx.compose.material.BottomSheetScaffoldState,
    onClick: () -> Unit
) {
    // The fade-out keeps the scrim drawn until the exit animation ends, so the Box can still take
    // taps then if the sheet is expanded.
    AnimatedVisibility(
        visible = !sheetState.bottomSheetState.isCollapsed,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // remember keeps one interaction source across recompositions, and indication null means a
        // tap on the scrim draws no ripple.
        Box(
            modifier = Modifier
                .background(colorBlackFaint)
                .fillMaxSize()
                .clickable(
                    enabled = sheetState.bottomSheetState.isExpanded,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
        )
    }
}

/**
 * isMediumWeight picks the font weight, not the text alignment.
 */
@Composable
fun ExtraLightOswaldTextView(
    modifier: Modifier = Modifier,
    textToDisplay: String,
    fontSize: Int = 14,
    isMediumWeight: Boolean = false
) {
    // letterSpacing is in em, so it scales with fontSize: at the default 14 sp it is about 3.9 sp
    // (0.28 × 14), but lineHeight stays 20 sp whatever fontSize is passed.
    Text(
        text = textToDisplay,
        modifier = modifier,
        style = TextStyle(
            color = colorHint,
            fontSize = fontSize.sp,
            fontFamily = fontFamilyOswaldLight,
            letterSpacing = 0.28.em,
            lineHeight = 20.sp
        ),
        fontWeight = if (isMediumWeight) FontWeight.Medium else FontWeight.Light
    )
}

/**
 * Matches ExtraLightOswaldTextView in color, spacing, line height and weight rule, and differs
 * only in using fontFamilyOswald; the weight is Light unless isMediumWeight is true.
 */
@Composable
fun RegularOswaldTextView(
    modifier: Modifier = Modifier,
    textToDisplay: String,
    fontSize: Int = 14,
    isMediumWeight: Boolean = false
) {
    // The fontWeight argument is applied on top of the TextStyle, which sets no weight of its own.
    Text(
        text = textToDisplay,
        modifier = modifier,
        style = TextStyle(
            color = colorHint,
            fontSize = fontSize.sp,
            fontFamily = fontFamilyOswald,
            letterSpacing = 0.28.em,
            lineHeight = 20.sp
        ),
        fontWeight = if (isMediumWeight) FontWeight.Medium else FontWeight.Light
    )
}

/**
 * Corners follow the item itself: HELPDESK gets 16 dp rounded top corners, DEVICE_INFO gets 16 dp
 * rounded bottom corners, and any other PolicyType is drawn with square corners.
 */
@Composable
fun SettingItemWithArrows(
    item: PolicyType,
    onItemTapped: (PolicyType) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = if (item == PolicyType.HELPDESK) 16.dp else 0.dp,
            topEnd = if (item == PolicyType.HELPDESK) 16.dp else 0.dp,
            bottomEnd = if (item == PolicyType.DEVICE_INFO) 16.dp else 0.dp,
            bottomStart = if (item == PolicyType.DEVICE_INFO) 16.dp else 0.dp
        ),
        color = colorTextSecondary,
        elevation = 0.dp
    ) {
        // The inner Row fills the width, so this clickable Column spans the whole row and taps on
        // the empty spacer area also call onItemTapped.
        Column(
            modifier = Modifier.clickable { onItemTapped(item) }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(item.titleRes),
                    modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
                    style = settingItemTextStyle()
                )
                // Weight 1f gives the spacer all leftover width, which pushes the icon to the
                // trailing edge however short the title is.
                Spacer(Modifier.weight(1f))
                // Only the helpdesk entry shows its own icon; every other entry shows the chevron
                val icon = if (item == PolicyType.HELPDESK) item.iconRes ?: R.drawable.icon_chevron_left else R.drawable.icon_chevron_left
                // The icon's content description repeats the title string, and align centers it
                // vertically against the padded title text.
                Image(
                    painter = painterResource(icon),
                    contentDescription = stringResource(item.titleRes),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(4.dp, 0.dp, 10.dp, 0.dp)
                )
            }
        }
    }
}

/**
 * Same layout as SettingItemWithArrows, but the caller chooses the rounding. With both flags true
 * all four corners round, which suits a list of one item, and with the defaults every corner is
 * square.
 */
@Composable
fun TerminalLinkItemView(
    isTop: Boolean = false,
    isBottom: Boolean = false,
    item: PolicyType,
    onItemTapped: (PolicyType) -> Unit
) {
    // Example: isTop = true and isBottom = false round only topStart and topEnd to 16 dp, leaving
    // both bottom corners at 0 dp.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = if (isTop) 16.dp else 0.dp,
            topEnd = if (isTop) 16.dp else 0.dp,
            bottomEnd = if (isBottom) 16.dp else 0.dp,
            bottomStart = if (isBottom) 16.dp else 0.dp
        ),
        color = colorTextSecondary,
        elevation = 0.dp
    ) {
        // As in SettingItemWithArrows, the full-width Row makes the whole row tappable, and the
        // tap reports this row's item.
        Column(
            modifier = Modifier.clickable { onItemTapped(item) }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(item.titleRes),
                    modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
                    style = settingItemTextStyle()
                )
                // The spacer absorbs the free width so the icon sits at the row's end.
                Spacer(Modifier.weight(1f))
                // Only the helpdesk entry shows its own icon; every other entry shows the chevron
                val icon = if (item == PolicyType.HELPDESK) item.iconRes ?: R.drawable.icon_chevron_left else R.drawable.icon_chevron_left
                Image(
                    painter = painterResource(icon),
                    contentDescription = stringResource(item.titleRes),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(4.dp, 0.dp, 10.dp, 0.dp)
                )
            }
        }
    }
}
