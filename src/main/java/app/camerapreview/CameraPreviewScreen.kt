/*
 * Shows a live camera preview that scans QR codes and passes each new code to the view model, then
 * reacts to what the view model emits. CameraPreview builds a CameraX PreviewView and an image
 * analyzer inside an AndroidView, binds both to the lifecycle, and draws a dashed frame with a
 * label on top. CameraPreviewScreen owns the state it shares with CameraPreview: the last read
 * text, which filters out repeated frames, and the error shown in the alert. A successful scan
 * starts unbinding the camera and calls sendUrl. The view model then emits one of three things: a
 * preview state that leads to navigation, an error that leads to an alert, or a failed response
 * that finishes the activity with a result.
 */
package app.camerapreview

import analyzer.QrCodeAnalyzer
import android.content.Context
import android.content.Intent
import android.util.Size
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.colorBorder
import app.toolbar.BaseScreen
import app.toolbar.CommonErrorHandlingWithAlert
import app.util.awaitCameraProvider
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.whitelabel.R
import forceupdate.ForceUpdateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import app.qrcode.QrCodeErrorData

/**
 * The caller owns readQrCodeText, so the caller can reset the duplicate filter. regex is handed to
 * QrCodeAnalyzer, and the Boolean the analyzer reports with each code is passed unchanged as the
 * second argument of the success callback.
 */
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    readQrCodeText: MutableState<String>,
    onQrScanningSuccessCallback: (String, Boolean) -> Unit,
    onQrScanningFailedCallback: (Exception) -> Unit,
    regex: Regex
) {
    // Binding needs awaitCameraProvider, which suspends, and the factory lambda is not a suspend
    // function, so the binding is launched in this scope.
    val scope = rememberCoroutineScope()
    // The use cases are bound to this owner, so CameraX starts and stops them with the lifecycle
    // of the composition.
    val lifecycleOwner = LocalLifecycleOwner.current
    // 4.dp is converted to pixels once for the current density, e.g. 4 × 2.75 = 11px.
    val strokeWidth = LocalDensity.current.run { 4.dp.toPx() }

    // UpperLayerView comes after the AndroidView in this Box, so the frame and label are drawn
    // over the camera image.
    Box(modifier = modifier.fillMaxSize()) {
        // The factory runs when the view is first created, and the preview, the analyzer and the
        // binding are all set up inside it.
        AndroidView(
                factory = { androidViewContext ->
                    val previewView = PreviewView(androidViewContext).apply {
                        // Inside apply, a bare scaleType would resolve to the composable's
                        // parameter, so this. is needed to assign the PreviewView property.
                        this.scaleType = scaleType
                        this.implementationMode = PreviewView.ImplementationMode.PERFORMANCE
                    }
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(previewView.surfaceProvider)

                    // Preview Image Analyzer config
                    val imageAnalysis = ImageAnalysis
                            .Builder()
                            .setTargetResolution(Size(androidViewContext.resources.displayMetrics.heightPixels, androidViewContext.resources.displayMetrics.widthPixels))
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()

                    // Camera preview start logic
                    imageAnalysis.setAnalyzer(
                            ContextCompat.getMainExecutor(androidViewContext),
                            QrCodeAnalyzer (
                                    onQrCodeScanned = { url, matchesPattern ->
                                        if (readQrCodeText.value != url) {
                                            // The analyzer reports the same code on every frame,
                                            // so the callback fires only when the URL differs from
                                            // the last one. The value is stored before the
                                            // callback runs, so frames arriving during the send
                                            // are ignored.
                                            readQrCodeText.value = url
                                            Logger.d("Qr code read: $url")
                                            onQrScanningSuccessCallback(url, matchesPattern)
                                        }
                                    },
                                    onQrCodeFailed = { error ->
                                        onQrScanningFailedCallback(error)
                                    },
                                    regex = regex
                            )
                    )

                    scope.launch {
                        // Any exception from getting the provider or from binding lands in the
                        // catch below.
                        try {
                            val cameraProvider = awaitCameraProvider(androidViewContext)
                            // Any use cases bound earlier are dropped first, so re-running the
                            // factory never stacks a second preview or analyzer on the provider.
                            cameraProvider.unbindAll()
                            // Preview and analysis are bound in one call, so both run on the same
                            // camera and stop together with lifecycleOwner.
                            cameraProvider.bindToLifecycle(
                                    lifecycleOwner,
                                    cameraSelector,
                                    preview,
                                    imageAnalysis
                            )
                        } catch(e: Exception) {
                            // A bind failure is only logged, and the user is shown no error for
                            // it.
                            Logger.d("CameraPreview view failed: $e")
                        }
                    }

                    previewView
                },
                modifier = modifier,
        )

        // strokeWidth is already in pixels, and it is passed down so the overlay draws its border
        // 4.dp wide.
        UpperLayerView(strokeWidth)
    }
}

/**
 * koinViewModel() supplies the view model. Every flow it exposes is collected here to drive the
 * alert, the activity result or navigation.
 */
@Composable
fun CameraPreviewScreen(
        viewModel : CameraPreviewViewModel = koinViewModel()
) {
    // The handlers below need the hosting activity to show alerts, set a result, finish or
    // navigate.
    WithActivity { activity ->
        val scope = rememberCoroutineScope()
        val context = LocalContext.current

        // The preview state is collected with lifecycle awareness, so new states are not collected
        // while the screen is below STARTED.
        val uiState = viewModel.previewStateFlow.collectAsStateWithLifecycle()
        // The base state is collected without lifecycle awareness and is only handed to
        // BaseScreen.
        val baseUiState = viewModel.state.collectAsState()
        // The alert shows only when isError is true and error is non-null, and both are set
        // together when an error arrives.
        val isError = remember { mutableStateOf(false) }
        // This initial text can never equal a scanned URL, so the first code read always passes
        // the duplicate check. It is also the value restored after an error, which lets the same
        // code be scanned again.
        val qrCodeText = remember { mutableStateOf("QRコードを読み取ってください!") }
        // Holds the error after the view model has been cleared. It goes back to null only when
        // the alert is dismissed.
        val error = remember { mutableStateOf<CameraPreviewErrorState?>(null) }

        // Error handling
        if (isError.value && error.value != null) {
            // error.value!! cannot throw here, because the enclosing if has just checked it for
            // null. The trailing lambda runs when the user dismisses the alert.
            CommonErrorHandlingWithAlert(activity, error.value!!.error) {
                // With isError false, the if above no longer shows the alert on the next
                // recomposition.
                isError.value = false
                // This check must come before error.value is set to null below, or a
                // ForceUpdateException would never reach the handler.
                if(error.value?.error is ForceUpdateException) {
                    ForceUpdateHelper.instance.start(activity)
                }
                viewModel.clear()
                error.value = null
                // Without this reset, rescanning the code that caused the error would match the
                // stored text and be ignored.
                qrCodeText.value = "QRコードを読み取ってください!"
            }
        }

        // The effect is keyed on the flow object, so the collector starts once and restarts only
        // if a different flow is handed out. No step in the handler suspends, so collectLatest
        // never cuts an error short.
        LaunchedEffect(viewModel.errorStateFlow) {
            viewModel.errorStateFlow.collectLatest { err ->
                if(err != null) {
                    Logger.d("Camera Preview error: $err")
                    // Setting isError together with error makes the if above show
                    // CommonErrorHandlingWithAlert on the next recomposition.
                    isError.value = true
                    // The error is copied into local state before viewModel.clear() runs, so the
                    // dialog still has it after the view model resets.
                    error.value = err
                    viewModel.clear()
                }
            }
        }

        // A non-null response is not shown on this screen. It is turned into QrCodeErrorData and
        // returned to the calling screen.
        LaunchedEffect(viewModel.sendingResponseFlow) {
            viewModel.sendingResponseFlow.collectLatest { response ->
                if(response != null) {
                    Logger.d("CameraPreview screen POST error: $response")
                    // Only a ComposeActivity host gets a result and finishes. For any other host,
                    // the response is only logged and cleared.
                    if(activity is ComposeActivity) {
                        // This intent does not start anything. It only carries the extra back
                        // through setResult.
                        val errorData = Intent(activity, ComposeActivity::class.java)
                        // Each field missing from the response falls back to a fixed text.
                        // vendorId falls back to an empty string, so the extra is always set.
                        errorData.putExtra("qr_code_error_data_key", QrCodeErrorData(
                                status = response.state ?: "error",
                                title = response.title ?: "通信エラー",
                                message = response.message
                                        ?: "通信中にエラーが発生しました。しばらくしてからもう一度お試しください。",
                                vendorId = response.description?.vendorId ?: "",
                        ))
                        // Result code 995 marks a failed send and 994 marks a serial-code request,
                        // so the calling screen tells the two apart only by this code.
                        activity.setResult(995, errorData) // Send error back to the calling screen
                        activity.finish()
                    }
                    // clear() runs for every non-null response, whether or not the activity was
                    // finished.
                    viewModel.clear()
                }
            }
        }

        // View navigation based on the preview state
        LaunchedEffect(uiState.value) {
            // A null preview state is ignored, so nothing navigates until the view model emits a
            // result.
            uiState.value?.let { previewState ->
                scope.launch {
                    // The camera is released in a separate coroutine, and navigation below does
                    // not wait for it.
                    awaitCameraProvider(context).unbindAll()
                }
                // needsSerialCode decides the path. If true, the QR parameter goes back to the
                // caller with result 994. If false, the bonus screen opens inside this activity.
                if(previewState.needsSerialCode) {
                    // Send QR code data back to the calling screen so that a serial code can be entered
                    if(activity is ComposeActivity) {
                        val qrCodeData = Intent(activity, ComposeActivity::class.java)
                        qrCodeData.putExtra("qrCodeDataParam", previewState.qrCodeParam)
                        activity.setResult(994, qrCodeData) // Send QR code data back to the calling screen
                        activity.finish()
                    }
                } else {
                    // Show the bonus points screen with the gained points
                    if(activity is ComposeActivity) {
                        // For example, a gainedBonus of 50 appends "/50" to
                        // ComposeScreen.BONUS_POINTS_SCREEN.toString().
                        activity.navigateWithData(
                                screenWithData = ComposeScreen.BONUS_POINTS_SCREEN.toString() + "/${previewState.gainedBonus}")
                    }
                }
            }
        }

        // BaseScreen takes the state from viewModel.state and wraps the camera content.
        BaseScreen(
                state = baseUiState.value,
                activity = activity
        ) {
            // Both callbacks start unbinding the camera. The success callback calls sendUrl right
            // away, without waiting for the unbind to finish, and a scan failure is only logged.
            CameraPreview(
                    modifier = Modifier.fillMaxSize(),
                    readQrCodeText = qrCodeText,
                    onQrScanningSuccessCallback = { text, matchesPattern ->
                        scope.removeCameraProvider(context)
                        viewModel.sendUrl(text, matchesPattern)
                    },
                    onQrScanningFailedCallback = { err ->
                        Logger.d("Qr code scanning failed: $err")
                        scope.removeCameraProvider(context)
                    },
                    regex = viewModel.urlRegex
            )
        }

        BackHandler(enabled = false) {
            scope.removeCameraProvider(context)
            if(activity is ComposeActivity) {
                activity.finishIfBackStackEmpty()
            }
        }
    }
}

/**
 * Draws the scan frame over the preview: a dashed, rounded border over the top 70% of the
 * available height, with a rounded label just below it.
 */
@Composable
private fun UpperLayerView(strokeWidth: Float) {
    Column(
            modifier = Modifier
                    .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // padding comes before clip and drawBehind in the chain, so the border is drawn inside the
        // 16.dp inset, and its 16.dp corner radius matches the clip shape.
        Box(
                modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.7f)
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .drawBehind {
                            // The dashes are 10px on and 10px off, with phase 0. The stroke is
                            // centred on the edge, so the clip above cuts off its outer half; an
                            // 11px stroke shows about 5.5px.
                            drawRoundRect(
                                    color = colorBorder,
                                    cornerRadius = CornerRadius(16.dp.toPx()),
                                    style = Stroke(
                                            width = strokeWidth,
                                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                                    )
                            )
                        }
        )

        // The label sits 8.dp below the frame and uses colorBorder as its rounded background.
        Box(
                modifier = Modifier
                        .padding(top = 8.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorBorder),
        ) {
            Text(
                    text = stringResource(R.string.qr_code_screen_toast_text),
                    modifier = Modifier.padding(4.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * This returns without waiting for the unbind. It unbinds every use case on the provider, not just
 * the ones this screen bound.
 */
fun CoroutineScope.removeCameraProvider(context: Context) {
    // The unbind runs in the receiver's scope, so if that scope is cancelled before the coroutine
    // runs, the unbind does not happen.
    launch {
        val cameraProvider = awaitCameraProvider(context)
        cameraProvider.unbindAll()
    }
}
