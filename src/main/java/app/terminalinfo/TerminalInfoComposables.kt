/*
 * Provides the Snackbar that the terminal info screen shows: a row holding a check icon and a
 * fixed confirmation message. snackbar has the shape that a SnackbarHost's snackbar slot expects.
 * It does not read the SnackbarData it receives, so the text comes from resources and not from the
 * message passed when the snackbar is shown.
 */
package app.terminalinfo

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lordetro.moneystep.whitelabel.R
import app.theme.colorHint
import app.theme.fontFamilyNoto
import app.theme.typography

object TerminalInfoComposables {
    /**
     * Each read of this getter returns a new composable lambda, which is then used as the
     * Snackbar's content.
     */
    val snackbarContent: @Composable () -> Unit
        get() = {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Icon(
                    painter = painterResource(R.drawable.ic_ok),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = stringResource(R.string.settings_terminal_snackbar_description),
                    style = typography.body1.copy(fontFamily = fontFamilyNoto),
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
    /**
     * The hint-coloured background with white content follows the theme; the padding leaves 16 dp
     * at each side and 60 dp at the bottom of the host.
     */
    val snackbar: @Composable (SnackbarData) -> Unit
        get() = {
            Snackbar(
                backgroundColor = colorHint,
                contentColor = Color.White,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 60.dp),
                content = snackbarContent
            )
        }
}
