/*
 * Collects reusable Compose pieces (buttons, containers, a dialog, text and style helpers) that
 * share one look. They use Oswald for button and heading labels, Noto for body styles, 8dp or 16dp
 * rounded corners and theme colours. Most take string resource ids and resolve them at
 * composition, so callers pass R.string values rather than text; MultiStyleText is the exception.
 * Nothing here holds state: each call renders purely from its arguments. The last extension only
 * forwards to ComposeActivity's intent factory.
 */
package app.soltavan.compose

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.theme.colorBorder
import app.theme.colorDanger
import app.theme.colorHint
import app.theme.colorNeutral
import app.theme.colorShadow
import app.theme.colorTextSecondary
import app.theme.colorWarning
import app.theme.fontFamilyNoto
import app.theme.fontFamilyOswald
import app.theme.typography
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen

/**
 * text is a string resource id, not text. The label fills the button and centres itself, so it
 * stays centred at any button width.
 */
@Composable
fun CommonRedFilledButton(
    modifier: Modifier,
    enabled: Boolean,
    text: Int,
    onClick: () -> Unit,
) {
    // When enabled is false, Button swaps in disabledBackgroundColor and ignores taps.
    Button(
        onClick = {
            onClick()
        },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorBorder,
            disabledBackgroundColor = colorWarning,
        ),
        content = {
            Text(
                text = stringResource(text),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = fontFamilyOswald
                ),
            )
        },
    )
}

/**
 * A null modifier selects the default below. Modifier itself is not null, so passing it gives a
 * card with no width or spacing.
 */
@Composable
fun CommonCardView(
    modifier: Modifier? = null,
    color: Color = colorTextSecondary,
    content: @Composable () -> Unit,
) {
    val defaultModifier = Modifier
        .fillMaxWidth()
        .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 16.dp)

    // A caller's modifier replaces defaultModifier rather than extending it, so passing one drops
    // the full width and the 8dp top and 16dp bottom spacing unless the caller adds them back.
    Surface(
        modifier = modifier ?: defaultModifier,
        color = color,
        shape = RoundedCornerShape(16.dp)
    ) {
        // content is drawn inside the Surface, which clips it to the 16dp rounded shape.
        content()
    }
}

@Composable
fun CommonTitleText(textRes: Int) {
    // FontWeight 0x2BC is 700, the same weight as FontWeight.Bold.
    Text(
        text = stringResource(textRes),
        style = TextStyle(
            fontSize = 12.sp,
            fontFamily = fontFamilyOswald,
            fontWeight = FontWeight(0x000002BC),
            color = colorHint,
            lineHeight = 18.48.sp,
            letterSpacing = 0.24.sp
        )
    )
}

/**
 * This draws the frame only and adds no dismissal, drag or animation handling of its own.
 */
@Composable
fun CommonBottomDialogWithDivider(content: @Composable () -> Unit) {
    // The top-only corner shape clips the Column's background, so only the top edge is rounded.
    // The 44dp bottom padding keeps content clear of the lower screen edge.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent),
        shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
        content = {
            Column(
                modifier = Modifier
                    .background(colorDanger)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 44.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is a fixed 48dp by 2dp bar centred above the caller's content, which is
                // placed after it in the same column.
                Divider(
                    modifier = Modifier
                        .height(2.dp)
                        .width(48.dp),
                    color = colorNeutral,
                    thickness = 2.dp,
                )
                // The content joins the same centred Column as the bar. Its children are centred
                // unless they fill the width, and they inherit the 16dp side padding.
                content.invoke()
            }
        }
    )
}

/**
 * Every text argument is a string resource id. subtitleRes and iconRes signal absence with null
 * while secondTextRes uses 0, so the two kinds of optional argument are tested differently.
 */
@Composable
fun CommonAlertDialogWithIcon(
    titleRes: Int,
    subtitleRes: Int? = null,
    iconRes: Int? = null,
    textRes: Int,
    secondTextRes: Int = 0,
    onDismiss: () -> Unit,
    onSecondTap: (() -> Unit)? = null,
) {
    // Back press and outside taps are both disabled in the dialog properties, so the dialog closes
    // only through the first text's tap calling onDismiss.
    AlertDialog(
        onDismissRequest = { onDismiss.invoke() },
        confirmButton = {
            Row(
                modifier = Modifier.padding(end = 5.dp, bottom = 6.dp)
            ) {
                // This first action is always shown and always dismisses, whatever secondTextRes
                // holds.
                Text(
                    text = stringResource(textRes),
                    modifier = Modifier
                        .clickable { onDismiss.invoke() }
                        .padding(end = 10.dp),
                    style = typography.body1
                )

                // A secondTextRes of 0 means no second action, since Android never hands out 0 as
                // a resource id. With onSecondTap left null, the second text is still shown but a
                // tap does nothing.
                if (secondTextRes != 0) {
                    Text(
                        text = stringResource(secondTextRes),
                        modifier = Modifier
                            .clickable { onSecondTap?.invoke() }
                            .padding(end = 10.dp),
                        style = typography.body1
                    )
                }
            }
        },
        title = {
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon reuses the title string as its accessibility description, so it needs
                // no separate text resource.
                iconRes?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = stringResource(titleRes),
                    )
                }

                // The title is always shown, centred across the full width, below the icon when
                // one is given.
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = typography.h6,
                )

                // A null subtitleRes leaves just the icon and title in the text area.
                subtitleRes?.let {
                    Text(
                        text = stringResource(subtitleRes),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = typography.subtitle1,
                    )
                }
            }
        },
        shape = RoundedCornerShape(16.dp),
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    )
}

/**
 * The caller's modifier is always extended with fillMaxWidth, so this button spans the width even
 * when a modifier is passed.
 */
@Composable
fun MSOutlinedButton(modifier: Modifier = Modifier, textId: Int, onClick: () -> Unit) {
    // buttonColors with a transparent background lets the outline show against whatever lies
    // behind. The label sets its own colour rather than relying on the button's content colour.
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
        ),
        border = BorderStroke(1.dp, colorBorder),
        content = {
            Text(
                text = stringResource(textId),
                style = TextStyle(
                    color = colorBorder,
                    fontSize = 14.sp,
                    fontFamily = fontFamilyOswald,
                )
            )
        }
    )
}

/**
 * Unlike MSOutlinedButton, this uses the caller's modifier as given, so without a width it wraps
 * its label. Its border is white and its label black.
 */
@Composable
fun MSOutlinedEmptyButton(modifier: Modifier = Modifier, text: Int, onClick: () -> Unit) {
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
        ),
        border = BorderStroke(1.dp, Color.White),
        content = {
            Text(
                text = stringResource(text),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontFamily = fontFamilyOswald,
                )
            )
        }
    )
}

@Composable
fun MultiStyleText(text1: String, color1: Color, text2: String, color2: Color) {
    // Both parts share the 26sp bold span and differ only in colour. They are joined with no
    // separator, so "120" and "pt" render as "120pt".
    val annotatedString = buildAnnotatedString {
        // withStyle pushes the span, runs the block and pops it again. text1 therefore takes only
        // color1, and the second span starts clean.
        withStyle(style = createHighlightSpanStyle(color1)) {
            append(text1)
        }
        withStyle(style = createHighlightSpanStyle(color2)) {
            append(text2)
        }
    }

    // Anything the spans leave unset, such as font family, comes from Text's default style.
    Text(text = annotatedString)
}

/**
 * Both sizes are whole sp values. For example, (14, 21) gives 14sp text centred in a 21sp line,
 * with no trimming at the first or last line.
 */
fun createTextStyle(fontSize: Int, lineHeight: Int): TextStyle {
    // Colour and family are fixed to the hint colour and Noto; only the two sizes vary between
    // calls.
    return TextStyle(
        color = colorHint,
        fontSize = fontSize.sp,
        fontFamily = fontFamilyNoto,
        lineHeight = lineHeight.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
}

/**
 * Both spans of MultiStyleText use this, so changing size or weight here changes both parts alike.
 */
private fun createHighlightSpanStyle(color: Color): SpanStyle {
    return SpanStyle(
        color = color,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * includeFontPadding is off so the 21sp line height alone sets the vertical size, and the text
 * sits at the top of each line.
 */
fun createSubtitleTextStyle(): TextStyle {
    // For example, three lines of this 14sp text take 3 × 21 = 63sp in height.
    return TextStyle(
        color = colorShadow,
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
        fontFamily = fontFamilyNoto,
        letterSpacing = 0.14.sp,
        lineHeight = 21.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Top,
            trim = LineHeightStyle.Trim.None
        )
    )
}

/**
 * With font padding off, each line of 32sp bold text takes exactly 38sp.
 */
fun createTitleTextStyle(): TextStyle {
    // Two wrapped lines take 2 × 38 = 76sp. OnboardScreen copies this style with centred alignment
    // for its step titles.
    return TextStyle(
        color = colorHint,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamilyNoto,
        lineHeight = 38.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
}

/**
 * navArgs are spread unchanged into the intent. With none given, only the screen item is passed.
 */
fun Activity.startComposeScreen(item : ComposeScreen, vararg navArgs : Pair<String, Any>) {
    // The intent is started without a result callback, so the caller learns nothing when that
    // screen finishes. PointScreen uses a result launcher where it needs a result code.
    startActivity(ComposeActivity.createIntent(this, item, *navArgs))
}
