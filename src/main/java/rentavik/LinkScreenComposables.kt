/*
 * Holds three prebuilt composable lambdas for the link form: icons for the login ID and password
 * fields, and the label for the submit button. Each icon takes its content description from a
 * string resource, so its accessible label follows the app's localized strings. The submit label
 * is a RowScope extension, so it can only be placed inside a row-based content slot, such as a
 * button's content.
 */
package rentavik

import app.theme.typography
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lordetro.moneystep.whitelabel.R

object LinkScreenComposables {

    val loginIdIconLambda: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.icon_user_link_toranoko),
            contentDescription = stringResource(id = R.string.points_toranoko_link_id)
        )
    }

    val passwordIconLambda: (@Composable () -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.icon_password_link_toranoko),
            contentDescription = stringResource(id = R.string.points_toranoko_link_password)
        )
    }

    val submitButtonLambda: (@Composable RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.points_toranoko_link_submit),
            color = Color.White,
            style = typography.button
        )
    }

}
