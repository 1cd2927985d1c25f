/*
 * Renders the QR scan entry screen and routes the user through a chain of activity screens that
 * are launched for a result. On each resume, it reads the scan-enabled flag and any pending deep
 * link from the hosting MainActivity, and passes the link to the view model. The button checks
 * camera permission and then opens the camera preview through resultPointLauncher. That launcher's
 * result code decides whether to navigate, open serial code input, or show an error screen through
 * resultLauncher. Three LaunchedEffect collectors turn view model flows into an alert or a
 * launched screen, and call viewModel.reset() after a QR state or post-API error is handled.
 */
package app.serialcode

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.compose.OnLifecycleEventCompose
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.whitelabel.R
import forceupdate.ForceUpdateHelper
import logging.Logger
import app.qrcode.QrCodeErrorData
import app.toolbar.BaseScreen
import app.toolbar.CommonErrorHandlingWithAlert
import app.soltavan.compose.CommonRedFilledButton
import app.soltavan.compose.DeviceInfo
import app.soltavan.compose.ImageWithUrl
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Navigation, deep link handling and the enabled flag all depend on the host being a MainActivity.
 * Under any other host, the result callbacks do nothing and qrCodeScreenEnabled stays null, so the
 * Box shows nothing.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun QrCodeScreen(viewModel: ScanViewModel = koinViewModel()) {
    WithActivity { activity ->

        val uiState = viewModel.uiState.collectAsState()

        // The grant status read from this state is the key of the permission LaunchedEffect below,
        // so a change in the grant re-runs that effect.
        val cameraPermission = rememberPermissionState(
            Manifest.permission.CAMERA
        )
        // This flag separates a grant that follows the user's own tap from one that already
        // exists. Without it, the permission effect would open the camera as soon as the screen is
        // first composed with permission granted.
        var permissionClicked by remember { mutableStateOf(false) }

        var showErrorAlert by remember { mutableStateOf(false) }
        var error by remember { mutableStateOf<Throwable?>(null) }

        // This is a three-state value: null until the first resume reads the flag, true to show
        // the scan button, and false to show the remote "coming soon" image.
        val qrCodeScreenEnabled = remember { mutableStateOf<Boolean?>(null) }

        // The device description is sent as the user agent when the disabled-state image is
        // loaded.
        var deviceInfo by remember { mutableStateOf(DeviceInfo.describeSystem(activity)) }

        // This runs on every resume, including returns from the launched activities, so the flag
        // and any new deep link are picked up again each time.
        OnLifecycleEventCompose(lifecycleOwner = LocalLifecycleOwner.current, onResume = {

            if (activity is MainActivity) {
                qrCodeScreenEnabled.value = activity.qrScanEnabled
                Logger.log("Firebase Config: qrScanEnabled $qrCodeScreenEnabled")

                // The link is forwarded and then cleared on the activity, so the next resume does
                // not handle the same link a second time.
                val qrDeepLinkStr = activity.deeplinkUri
                if (qrDeepLinkStr != null) {
                    Logger.log("qrCodeDeeplink Scan screen $qrDeepLinkStr")
                    viewModel.handleDeeplink(qrDeepLinkStr)
                    //Clear the qr code deep link path
                    activity.clearDeeplinkUri()
                }

            }
        })

        // This only raises the alert flag. The error collector stores the throwable in error
        // itself.
        fun onError(throwable: Throwable?) {
            showErrorAlert = true
        }

        // Result codes: 990 = home, 993 = points, 994 = serial code input, 995 = qr code error
        val resultLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            Logger.log("serial code result ${result.resultCode}")
            // Only 993 and 990 act here. Any other code, including a cancelled result, leaves the
            // user on this screen.
            if (activity is MainActivity) {
                when (result.resultCode) {
                    993 ->
                        activity.navigateTo(R.id.pointsFragment)
                    990 ->
                        activity.navigateTo(R.id.homeFragment)
                }
            }
        }

        // This callback receives results from every screen this composable launches directly.
        // Codes 994 and 995 chain to a follow-up screen through resultLauncher, so the follow-up's
        // result gets only the home/points handling.
        val resultPointLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            Logger.log("point screen result ${result.resultCode}")
            if (activity is MainActivity) {
                when (result.resultCode) {
                    993 ->
                        activity.navigateTo(R.id.pointsFragment)
                    990 ->
                        activity.navigateTo(R.id.homeFragment)
                    994 -> {
                        // A missing extra becomes an empty string when the serial code input
                        // screen is launched below.
                        val qrCodeParam = result.data?.getStringExtra("qrCodeDataParam")
                        Logger.log("fetchedData $qrCodeParam")
                        resultLauncher.launch(
                            ComposeActivity.createIntent(
                                activity,
                                ComposeScreen.SERIAL_CODE_INPUT_SCREEN,
                                Pair("extra_qr_code", qrCodeParam ?: "")
                            )
                        )
                    }
                    995 -> {
                        // A result with no data intent is ignored. API 33 and later use the typed
                        // getSerializableExtra. Older versions use the untyped call with a safe
                        // cast, so a value of another type yields null.
                        result.data?.let { data ->
                            val qrCodeErrorData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                data.getSerializableExtra(
                                    "qr_code_error_data_key",
                                    QrCodeErrorData::class.java
                                )
                            else @Suppress("DEPRECATION")
                                data.getSerializableExtra(
                                    "qr_code_error_data_key",
                                ) as? QrCodeErrorData

                            // A null error payload is only logged, and no error screen opens.
                            qrCodeErrorData?.let {
                                Logger.log("qr code error data $qrCodeErrorData")
                                resultLauncher.launch(
                                    ComposeActivity.createIntent(
                                        activity,
                                        ComposeScreen.QR_CODE_READER_ERROR_SCREEN,
                                        Pair("extra_qr_code_error", qrCodeErrorData)
                                    )
                                )
                            } ?: run {
                                Logger.log("qr code error data is null")
                            }
                        }
                    }
                }
            }
        }

        // The preview is always launched through resultPointLauncher, so the codes it returns
        // reach the full dispatch above.
        fun openCameraPreviewScreen() {
            resultPointLauncher.launch(
                ComposeActivity.createIntent(
                    activity,
                    ComposeScreen.CAMERA_PREVIEW_SCREEN,
                )
            )
        }

        // The alert needs both the flag and a non-null error. Dismissing it clears both and resets
        // the view model. A ForceUpdateException starts the forced update first.
        if (showErrorAlert) {
            error?.let { throwable ->
                CommonErrorHandlingWithAlert(activity, throwable) {
                    showErrorAlert = false
                    if (throwable is ForceUpdateException) {
                        ForceUpdateHelper.instance.start(activity)
                    }
                    viewModel.reset()
                    error = null
                }
            }
        }

        // Keyed on the flow instance, so collection restarts only if the view model exposes a
        // different flow object. Null emissions are skipped.
        LaunchedEffect(viewModel.errorFlow) {
            viewModel.errorFlow.collectLatest {
                it?.let {
                    Logger.log("Qr code screen error: $it")
                    onError(it)
                    error = it
                }
            }
        }

        // This runs on first composition and whenever the grant changes. For example, the user
        // taps without permission, which sets permissionClicked and requests permission; the grant
        // then flips to true, this effect re-runs, and the camera opens. A denial leaves the key
        // unchanged, so nothing happens.
        LaunchedEffect(cameraPermission.status.isGranted) {
            if (permissionClicked && cameraPermission.status.isGranted) {
                openCameraPreviewScreen()
            }
        }

        LaunchedEffect(viewModel.qrCodeStateFlow) {
            viewModel.qrCodeStateFlow.collectLatest {
                Logger.log("QrCodeScreen qrCodeState $it")
                it?.let {
                    // needsSerialCode selects serial input, carrying qrCodeParam, or the bonus
                    // points screen, carrying gainedBonus. Both go through resultPointLauncher, so
                    // their returned codes are dispatched by the same when.
                    if (it.needsSerialCode) {
                        resultPointLauncher.launch(
                            ComposeActivity.createIntent(
                                activity,
                                ComposeScreen.SERIAL_CODE_INPUT_SCREEN,
                                Pair(
                                    "extra_qr_code",
                                    it.qrCodeParam
                                )
                            )
                        )
                    } else {
                        resultPointLauncher.launch(
                            ComposeActivity.createIntent(
                                activity,
                                ComposeScreen.BONUS_POINTS_SCREEN,
                                Pair(
                                    "extra_qr_code_bonus_points",
                                    it.gainedBonus
                                )
                            )
                        )
                    }
                    // The reset follows the launch, which happens once for each non-null state
                    // collected.
                    viewModel.reset()
                }
            }
        }


        LaunchedEffect(viewModel.postApiErrorFlow) {
            viewModel.postApiErrorFlow.collectLatest {
                Logger.log("QrCodeScreen postApiError $it")
                // Null means there is no error to show. A non-null value is passed as the error
                // extra to the reader error screen.
                if (it != null) {
                    resultPointLauncher.launch(
                        ComposeActivity.createIntent(
                            activity,
                            ComposeScreen.QR_CODE_READER_ERROR_SCREEN,
                            Pair("extra_qr_code_error", it)
                        )
                    )
                    viewModel.reset()
                }
            }
        }

        // The handler for the scan button. With permission already granted, it opens the preview
        // directly. Without it, it defers to the permission request.
        fun onScanAction() {
            if (cameraPermission.status.isGranted) {
                //Open camera preview
                openCameraPreviewScreen()
            } else {
                // This must be set before the request so that the permission effect sees it when
                // the grant flips to true.
                permissionClicked = true
                cameraPermission.launchPermissionRequest()
            }
        }

        // The toolbar title and screen state are passed to BaseScreen, and the Box below is its
        // content.
        BaseScreen(
            state = uiState.value,
            showToolbar = true,
            titleRes = R.string.menu_qr,
            activity = activity
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 44.dp),
            ) {
                // The when covers true, false and null, so every state of the nullable flag picks
                // exactly one layout.
                when (qrCodeScreenEnabled.value) {
                    true -> {
                        Image(
                            painter = painterResource(id = R.drawable.illustration_qr_code_scan),
                            contentDescription = stringResource(id = R.string.qr_code_screen_button),
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                        )
                        CommonRedFilledButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .align(Alignment.BottomCenter),
                            enabled = true,
                            text = R.string.qr_code_screen_button,
                            onClick = {
                                onScanAction()
                            })
                    }
                    // Scanning is disabled, so only a remote image is shown and there is no button
                    // to start a scan.
                    false -> {
                        Logger.log("QR code coming soon url https://api.qrservice.example/api/public/resources/qrscan_off.png")
                        ImageWithUrl(
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            url = "https://api.qrservice.example/api/public/resources/qrscan_off.png",
                            0,
                            description = stringResource(id = R.string.qr_code_coming_soon),
                            userAgent = deviceInfo
                        )
                    }
                    // Nothing is drawn until a resume sets the flag. The log call here runs on
                    // every recomposition while the flag is null.
                    null -> {
                        Logger.log("QR code is not fetched yet don't display anything")
                    }
                }
            }
        }
    }
}
