/*
 * Shows the user agreement step as a horizontally centered column. An illustration sits above two
 * link buttons, and their taps go straight to the caller's terms-of-service and privacy-policy
 * callbacks.
 */
package app.onboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.register.RegisterStep
import app.ui.buttons.LinkedButton
import com.lordetro.moneystep.whitelabel.R

@Composable
fun UserAgreementScreenView(
    onTermOfServiceTap: () -> Unit,
    onPrivacyPolicyTap: () -> Unit
) {
    // Padding comes before fillMaxSize, so the column fills the space left inside a 32dp margin on
    // every side.
    Column(
        modifier = Modifier
            .padding(32.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image's accessibility label reuses the title of the user agreement step.
        Image(
            painterResource(id = R.drawable.bg_user_agreement),
            contentDescription = stringResource(
                id = RegisterStep.USER_AGREEMENT.titleResId
            )
        )

        // The 30dp vertical padding spaces this link from the image above and the privacy link
        // below.
        LinkedButton(
            onClick = onTermOfServiceTap,
            displayText = stringResource(
                id = R.string.onboard_screen_user_agreement_term_of_service_link
            ),
            modifier = Modifier
                .padding(vertical = 30.dp)
                .fillMaxSize()
        )

        LinkedButton(
            onClick = onPrivacyPolicyTap,
            displayText = stringResource(
                id = R.string.onboard_screen_user_agreement_privacy_policy
            ),
            modifier = Modifier
                .fillMaxSize()
        )

    }
}
