/*
 * Supplies the button label for the permission dialog: the dialog's title string from resources,
 * drawn in white with the theme's button style.
 */
package app.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.lordetro.moneystep.whitelabel.R
import app.theme.typography

object PermissionDialogButtonComposables {
    /**
     * Typed as a RowScope extension so it can be passed straight to Button's content slot; the
     * getter builds a new lambda on each read.
     */
    val buttonLabel: @Composable RowScope.() -> Unit
        get() = {
            Text(
                text = stringResource(R.string.permission_request_dialog_button),
                color = Color.White,
                style = typography.button
            )
        }
}
