/*
 * Drives an onboarding flow in which one button steps through the welcome, point explanation and
 * user agreement screens, and on the last of them records agreement and hands off to login.
 * OnboardScreen connects the Koin view model's state to BaseScreen and supplies two callbacks.
 * OnboardScreenBody keeps the current step in a local OnboardScreenGroups value and reads every
 * visible part from it: progress, title, subtitle, body, button label and the welcome bullets.
 * Each tap before the agreement step replaces that value with a copy pointing at nextScreen().
 * Link taps leave through onOpenUrl to the activity's browser helper.
 */
package app.onboard

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import db.BulletinInfoTextView
import app.soltavan.compose.SoltaVanView
import app.soltavan.compose.createSubtitleTextStyle
import app.soltavan.compose.createTitleTextStyle
import app.progress.ScreenGroupProgressIndicator
import app.register.ScreenGroup.OnboardScreenGroups
import app.register.RegisterStep
import app.theme.colorBorder
import app.theme.colorShadow
import app.theme.colorTextSecondary
import app.toolbar.BaseScreen
import app.util.buildSpannedStrings
import app.util.openUrlInBrowser
import app.ui.buttons.ButtonWithText
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin unless a caller passes one. Back presses are swallowed below, so
 * the agree action calling onNavigateToLogin is the only way off this screen that this function
 * wires up.
 */
@Composable
internal fun OnboardScreen(
    onNavigateToLogin: () -> Unit,
    viewModel: OnboardViewModel = koinViewModel(),
) {
    // The agree callback writes the agreement, then navigates at once. The write runs in a
    // coroutine, so navigation does not wait for it to finish.
    WithActivity { activity ->
        BaseScreen(viewModel.state.collectAsStateWithLifecycle().value, activity = activity) {
            // The body gets callbacks only, never the view model, so all step handling stays
            // inside it and the view model is reached solely on agreement.
            OnboardScreenBody(
                onAgree = {
                    viewModel.setUserAgreement()
                    onNavigateToLogin()
                },
                onOpenUrl = { url -> activity.openUrlInBrowser(url) },
            )
        }
        // Swallows back presses while onboarding is shown.
        BackHandler(onBack = {})
    }
}

/**
 * onAgree fires from the button while the step is USER_AGREEMENT. onOpenUrl receives the terms,
 * privacy policy and welcome bullet link targets.
 */
@Composable
private fun OnboardScreenBody(onAgree: () -> Unit, onOpenUrl: (String) -> Unit) {
    // Plain remember is not saveable, so the step falls back to WELCOME whenever this body is
    // recreated, as on configuration change.
    val onboardScreenGroupState = remember { mutableStateOf(OnboardScreenGroups(RegisterStep.WELCOME)) }
    // Background comes before padding in the chain, so the colour also fills the 16dp top inset.
    // verticalScroll comes last, so the content scrolls inside the full-size coloured area.
    Column(
        modifier = Modifier
            .background(colorTextSecondary)
            .padding(top = 16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Progress is fed nextIndex() rather than the current position, so the bar counts the step
        // being shown as reached.
        ScreenGroupProgressIndicator(
            Modifier.padding(horizontal = 32.dp),
            onboardScreenGroupState.value.getScreenCount(),
            onboardScreenGroupState.value.nextIndex(),
        )
        // Each occurrence of the "step" string in the title is bold in the border colour, the same
        // span used by the welcome bullets below.
        Text(
            text = buildSpannedStrings(
                stringResource(onboardScreenGroupState.value.currentScreen.titleResId),
                listOf(stringResource(R.string.step) to SpanStyle(color = colorBorder, fontWeight = FontWeight.Bold)),
            ),
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
            style = createTitleTextStyle().copy(textAlign = TextAlign.Center),
        )
        // POINT_EXPLAIN shows no subtitle; its body is SoltaVanView alone.
        if (onboardScreenGroupState.value.currentScreen != RegisterStep.POINT_EXPLAIN) {
            Text(
                text = stringResource(onboardScreenGroupState.value.currentScreen.subtitleResId),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 32.dp,
                        end = 32.dp,
                        bottom = 16.dp,
                    )
                    .align(Alignment.CenterHorizontally),
                color = colorShadow,
                style = if (onboardScreenGroupState.value.currentScreen == RegisterStep.WELCOME) {
                    // WELCOME keeps the subtitle style's default start alignment. Any other step
                    // that reaches here, such as USER_AGREEMENT, gets a centred copy matching the
                    // centred title.
                    createSubtitleTextStyle()
                } else {
                    createSubtitleTextStyle().copy(textAlign = TextAlign.Center)
                },
            )
        }
        // Any RegisterStep other than these three renders no body.
        when (onboardScreenGroupState.value.currentScreen) {
            // A null contentDescription marks the welcome illustration as decorative, so
            // accessibility services skip it.
            RegisterStep.WELCOME -> Image(
                painter = painterResource(R.drawable.illustration_onboarding_home),
                contentDescription = null,
            )
            RegisterStep.POINT_EXPLAIN -> SoltaVanView()
            // Both taps hand fixed targets to onOpenUrl. Opening the documents agrees to nothing,
            // since agreement comes only from the button below.
            RegisterStep.USER_AGREEMENT -> UserAgreementScreenView(
                onTermOfServiceTap = { onOpenUrl("https://app-site.example/terms-of-use") },
                onPrivacyPolicyTap = { onOpenUrl("https://app-site.example/privacy-policy") },
            )
            else -> Unit
        }

        // The weighted spacer takes whatever height the column has left, pushing the button toward
        // the bottom when the step's content is short.
        Spacer(modifier = Modifier.weight(1f))

        // One button serves every step: the label comes from the current step's buttonResId, and
        // the action depends on whether that step is USER_AGREEMENT.
        ButtonWithText(
            modifier = Modifier
                .padding(32.dp)
                .fillMaxWidth(),
            onClick = {
                if (onboardScreenGroupState.value.currentScreen == RegisterStep.USER_AGREEMENT) {
                    // On the last step the button agrees instead of advancing, so nextScreen() is
                    // only called before USER_AGREEMENT.
                    onAgree()
                } else {
                    // Assigning a new state value recomposes the indicator, title, subtitle, body
                    // and button label together.
                    onboardScreenGroupState.value =
                        onboardScreenGroupState.value.withCurrentScreen(onboardScreenGroupState.value.nextScreen())
                }
            },
            text = stringResource(onboardScreenGroupState.value.currentScreen.buttonResId),
        )

        // The bullet list shows only on WELCOME, below the button.
        when (onboardScreenGroupState.value.currentScreen) {
            // Each bullet gets the same bold step span as the title. links pairs a visible label
            // with its target, which the view's onClick hands to onOpenUrl.
            RegisterStep.WELCOME -> BulletinInfoTextView(
                bulletinTextList = listOf(
                    stringResource(R.string.onboard_screen_welcome_info_first),
                    stringResource(R.string.onboard_screen_welcome_info_second),
                    stringResource(R.string.onboard_screen_welcome_info_third),
                    stringResource(R.string.onboard_screen_welcome_info_fourth),
                ),
                spannedStrings = listOf(stringResource(R.string.step) to SpanStyle(color = colorBorder, fontWeight = FontWeight.Bold)),
                links = listOf(
                    Pair(stringResource(R.string.money_canvas_link), "https://partner-bank.example/lp/first-step/"),
                    Pair(stringResource(R.string.redirect_link), "https://helpdesk.app-site.example/"),
                ),
                onClick = { url -> onOpenUrl(url) },
            )
            else -> Unit
        }
    }
}
