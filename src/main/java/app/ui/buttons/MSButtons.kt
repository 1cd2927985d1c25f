/*
 * Provides two rounded Material buttons themed with colorBorder. One is filled and shows plain
 * text, and the other is white and shows text followed by an external-link icon. Both pass the
 * click handler and enabled flag straight to the Material Button, with an 8dp corner shape and the
 * theme's button typography.
 */
package app.ui.buttons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.register.RegisterStep
import app.theme.colorBorder
import app.theme.colorWarning
import app.theme.typography
import com.lordetro.moneystep.whitelabel.R

/**
 * Filled button with a white label. When disabled, the background switches to
 * colorWarning.
 */
@Composable
fun ButtonWithText(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorBorder,
            disabledBackgroundColor = colorWarning
        )
    ) {
        // The label sets its own color, so it stays white whether the button is enabled or
        // disabled.
        Text(text, color = Color.White, style = typography.button)
    }
}

/**
 * White button that draws its label and icon in colorBorder, with the text placed before an
 * external-link icon in the same row.
 */
@Composable
fun LinkedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    displayText: String
) {
    // Only the enabled background is overridden, so the disabled look falls back to
    // ButtonDefaults' own disabled colors.
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White
        )
    ) {
        Text(
            displayText,
            color = colorBorder,
            style = typography.button
        )
        // The icon's accessibility description is always the USER_AGREEMENT step title, whatever
        // displayText says.
        Icon(
            painter = painterResource(R.drawable.icon_setting_external_link),
            contentDescription = stringResource(
                id = RegisterStep.USER_AGREEMENT.titleResId
            ),
            tint = colorBorder,

            )
    }
}
