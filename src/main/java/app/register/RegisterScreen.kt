/*
 * Runs a paged registration flow in Compose, moving through the steps of RegisterStep inside a
 * RegisterScreenGroups value that is held in composable state. RegisterScreen collects the view
 * model's flows, decides what the single action button does on each step and moves to the next
 * page. RegisterScreenContainerView only draws the current page and reports button taps and
 * profile edits back up. The page can move forward in three ways: directly from a button tap,
 * after the view model reports that the profile was registered, or from the result of the
 * notification permission request.
 */
package app.register

import app.toolbar.BaseScreen
import compose.setting.PolicyType
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.buttons.ButtonWithText
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.progress.ScreenGroupProgressIndicator
import app.theme.colorShadow
import app.theme.colorHighlight
import app.theme.colorBackground
import app.soltavan.compose.createSubtitleTextStyle
import app.soltavan.compose.createTitleTextStyle
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import logging.Logger
import app.util.buildSpannedStrings
import app.util.restartMainActivity
import app.register.RegisterProfileDataViewModel.RegisterUIState
import app.register.ScreenGroup.RegisterScreenGroups

/**
 * Owns the current page and all step transitions; the container view below is stateless and sees
 * the page only through its parameters.
 */
@Composable
fun RegisterScreen(viewModel: RegisterProfileDataViewModel = koinViewModel()) {
    WithActivity { currentActivity ->
        val uiState by viewModel.state.collectAsState()
        // Starts as null until the flow emits, so the profile form can be drawn before any data
        // arrives.
        val userRegisterUIState by viewModel.uiStateFlow.collectAsStateWithLifecycle(initialValue = null)
        val canRegisterProfile by viewModel.canProceedFlow.collectAsStateWithLifecycle(false)
        // Held with remember, so the flow always starts on USER_CREATED when this composable first
        // enters the composition.
        var currentPage: RegisterScreenGroups by remember {
            mutableStateOf(
                RegisterScreenGroups(currentScreen = RegisterStep.USER_CREATED)
            )
        }
        // Advances whether the permission was granted or denied, and only if the user is still on
        // NOTIFICATION_INFO when the result arrives.
        val onPermissionResult: (Boolean) -> Unit = { isGranted ->
            Logger.log("Register screen user granted push notification permission $isGranted")
            if (currentPage.currentScreen == RegisterStep.NOTIFICATION_INFO) {
                currentPage = currentPage.withCurrentScreen(newScreen = currentPage.nextScreen())
            }
        }
        // Registered here during composition so it exists before any tap tries to launch it.
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission(),
            onPermissionResult
        )
        // Keyed on the flow object, so collection restarts only if the view model hands out a
        // different flow. A false value, or a host activity that is not a ComposeActivity, leaves
        // the page where it is.
        LaunchedEffect(viewModel.registerSuccessFlow) {
            viewModel.registerSuccessFlow.collectLatest { isSuccess ->
                Logger.log("Launched effect profile success $isSuccess")
                if (isSuccess && currentActivity is ComposeActivity) {
                    // The view model's flows are reset before the page moves on to the step after
                    // PROFILE_DATA.
                    viewModel.resetFlows()
                    currentPage = currentPage.withCurrentScreen(newScreen = currentPage.nextScreen())
                }
            }
        }
        // Re-runs on every change of step, so profile data is fetched each time PROFILE_DATA
        // becomes the current screen.
        LaunchedEffect(currentPage.currentScreen) {
            if (currentPage.currentScreen == RegisterStep.PROFILE_DATA) {
                viewModel.fetchUserProfileData()
            }
        }
        // Back navigation is swallowed while registering
        BackHandler {}
        BaseScreen(
            state = uiState,
            activity = currentActivity,
            content = {
                RegisterScreenContainerView(
                    currentPage = currentPage,
                    uiState = userRegisterUIState,
                    canProceed = canRegisterProfile,
                    onProfileChanged = { value, regItem ->
                        viewModel.updateUserInput(value, regItem)
                    },
                    onButtonTapped = {
                        when (currentPage.currentScreen) {
                            // The intro step needs no view model work and simply moves forward.
                            RegisterStep.USER_CREATED -> {
                                currentPage = currentPage.withCurrentScreen(currentPage.nextScreen())
                            }
                            // The page does not change here; it advances only when
                            // registerSuccessFlow later emits true.
                            RegisterStep.PROFILE_DATA -> {
                                viewModel.registerProfile()
                            }
                            RegisterStep.NOTIFICATION_INFO -> {
                                // POST_NOTIFICATIONS is a runtime permission only from API 33. On
                                // older versions, or when it is already granted, the code falls
                                // through and advances at once.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    if (ContextCompat.checkSelfPermission(
                                            currentActivity,
                                            Manifest.permission.POST_NOTIFICATIONS
                                        ) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        // The page advances from the permission result callback
                                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                        // Leaves the tap handler so the page is not advanced
                                        // twice, once here and again in onPermissionResult.
                                        return@RegisterScreenContainerView
                                    }
                                }
                                currentPage = currentPage.withCurrentScreen(newScreen = currentPage.nextScreen())
                            }
                            // The last step marks registration as finished before restarting the
                            // main activity, which ends this flow.
                            RegisterStep.FINAL_CONFIRM -> {
                                viewModel.setRegistrationFinished()
                                restartMainActivity(currentActivity)
                            }
                            else -> {
                                // Any other step simply advances.
                                currentPage = currentPage.withCurrentScreen(currentPage.nextScreen())
                            }
                        }
                    }
                )
            }
        )
    }
}

/**
 * Draws one page of the flow from currentPage and forwards every tap and edit to the caller. It
 * keeps no state of its own apart from the scroll position.
 */
@Composable
fun RegisterScreenContainerView(
    currentPage: RegisterScreenGroups,
    uiState: RegisterUIState?,
    canProceed: Boolean,
    onProfileChanged: (Float, PolicyType) -> Unit,
    onButtonTapped: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorBackground)
            .padding(top = 16.dp, bottom = 32.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Receives the total step count and the index of the current step from the page group.
        ScreenGroupProgressIndicator(
            Modifier.padding(horizontal = 32.dp),
            currentPage.getScreenCount(),
            currentPage.currentIndex()
        )
        // Only the first page gets this extra weighted spacer above the title; it works together
        // with the weighted spacer above the button.
        if (currentPage.currentScreen == RegisterStep.USER_CREATED) {
            Spacer(Modifier.weight(1f))
        }
        // The title resource is passed to buildSpannedStrings along with the text of R.string.step
        // paired with a bold highlight style.
        Text(
            text = buildSpannedStrings(
                stringResource(currentPage.currentScreen.titleResId),
                listOf(
                    stringResource(R.string.step) to SpanStyle(
                        color = colorHighlight,
                        fontWeight = FontWeight.Bold
                    )
                )
            ),
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            style = createTitleTextStyle().copy(textAlign = TextAlign.Center)
        )
        Text(
            text = stringResource(currentPage.currentScreen.subtitleResId),
            modifier = Modifier.padding(start = 32.dp, end = 32.dp, bottom = 16.dp),
            color = colorShadow,
            style = if (currentPage.currentScreen == RegisterStep.NOTIFICATION_INFO) {
                createSubtitleTextStyle().copy(textAlign = TextAlign.Start)
            } else {
                createSubtitleTextStyle().copy(textAlign = TextAlign.Center)
            }
        )
        // Picks the body for each step; any step not listed here draws no body.
        when (currentPage.currentScreen) {
            RegisterStep.USER_CREATED -> {
                Image(
                    painter = painterResource(R.drawable.bg_user_created),
                    contentDescription = stringResource(RegisterStep.USER_CREATED.titleResId)
                )
            }
            RegisterStep.PROFILE_DATA -> {
                // Gets the nullable uiState unchanged and passes profile edits up as (value,
                // PolicyType) pairs.
                registerProfileDataView(
                    modifier = Modifier.padding(32.dp),
                    state = uiState,
                    onProfileChanged = { value, settingItem ->
                        onProfileChanged(value, settingItem)
                    }
                )
            }
            RegisterStep.NOTIFICATION_INFO -> {
                Image(
                    painter = painterResource(R.drawable.illustration_reg_bell),
                    contentDescription = stringResource(R.string.register_screen_notification_title),
                    modifier = Modifier.padding(horizontal = 32.dp)
                )
            }
            RegisterStep.FINAL_CONFIRM -> {
                Image(
                    painter = painterResource(R.drawable.bg_final_confirm),
                    contentDescription = stringResource(RegisterStep.FINAL_CONFIRM.titleResId),
                    modifier = Modifier.padding(horizontal = 32.dp)
                )
            }
            else -> {}
        }
        // Pushes the button toward the bottom of the column.
        Spacer(Modifier.weight(1f))

        ButtonWithText(
            modifier = Modifier
                .padding(start = 32.dp, end = 32.dp, bottom = 16.dp)
                .fillMaxWidth(),
            enabled = if (currentPage.currentScreen == RegisterStep.PROFILE_DATA) canProceed else true,
            onClick = onButtonTapped,
            text = stringResource(currentPage.currentScreen.buttonResId)
        )
    }
}
