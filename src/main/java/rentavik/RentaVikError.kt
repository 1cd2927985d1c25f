/*
 * Renders a full-width error screen for a failed link attempt, with a title, message, image and
 * one or two buttons. RentaVikErrorScreen connects the view's callbacks to the hosting activity,
 * and RentaVikErrorView only draws the layout and reports taps through lambdas. The isAuthError
 * flag chooses the title and whether a re-link button appears.
 */
package rentavik

import app.theme.colorDisabled
import app.theme.colorLink
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.MSOutlinedButton
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import androidx.activity.compose.BackHandler
import compose.setting.settingItemTextStyle

/**
 * Each action runs only when the host is a ComposeActivity, so under any other activity the
 * buttons and back key do nothing.
 */
@Composable
fun RentaVikErrorScreen(
    errorMessage: String,
    isAuthError: Boolean = false
) {
    WithActivity { activity ->
        RentaVikErrorView(
            errorMessage = errorMessage,
            isAuthError = isAuthError,
            onBackToPointScreenButtonTapped = {
                if (activity is ComposeActivity) {
                    // Closes the whole activity rather than popping a single navigation
                    // destination.
                    activity.finish()
                }
            },
            onForceToReLink = {
                if (activity is ComposeActivity) {
                    // Hand the force-link request back to the previous screen, then return to it
                    activity.navController?.previousBackStackEntry?.savedStateHandle
                        ?.set("key_toranoko_error_nav_back","key_toranoko_nav_back_force_link")
                    // The value must be set before navigating up, because after navigateUp the
                    // previous entry is no longer the screen that should receive it.
                    activity.navController?.navigateUp()
                }
            }
        )

        // Replaces the default back dispatch while this screen is composed, so system back calls
        // finishIfBackStackEmpty instead of popping this destination.
        BackHandler(
            onBack = {
                if (activity is ComposeActivity) {
                    activity.finishIfBackStackEmpty()
                }
            }
        )
    }
}
/**
 * Holds no state, so tests and previews can drive it with plain lambdas.
 */
@Composable
fun RentaVikErrorView(
    errorMessage: String,
    isAuthError: Boolean,
    onBackToPointScreenButtonTapped: () -> Unit,
    onForceToReLink: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorDisabled)
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title resource depends on isAuthError, so authentication failures get their own
        // heading.
        Text(
            text = stringResource(
                if (isAuthError) R.string.link_toranoko_authentication_error
                else R.string.link_toranoko_error_title
            ),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            style = settingItemTextStyle()
        )
        // An empty errorMessage falls back to the generic subtitle; for example, "" shows the
        // link_toranoko_error_subtitle text.
        Text(
            text = errorMessage.ifEmpty { stringResource(R.string.link_toranoko_error_subtitle) },
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            style = TextStyle(
                color = colorLink,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        )

        Image(
            painter = painterResource(R.drawable.toranoko_error_info),
            contentDescription = stringResource(R.string.link_toranoko_complete_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp)
        )
        // Auth errors show two buttons (re-link, then go back), while other errors show only the
        // go-back button.
        if (isAuthError){
            MSOutlinedButton(
                textId = R.string.link_toranoko_force_re_link,
                onClick = { onForceToReLink() }
            )
        }
        MSOutlinedButton(
            textId = R.string.link_toranoko_complete_go_back_to_point_screen,
            onClick = onBackToPointScreenButtonTapped
        )

    }
}
