/*
 * Turns a scanned text into a code, fetches its data and, unless a serial code is required, posts
 * it, publishing outcomes through three state flows. Preview state carries a result that succeeded
 * or awaits a serial code. Sending response state carries failures and non-success responses.
 * Error state carries only a forced-update error. The URL pattern may be replaced asynchronously
 * from global values at construction, and clear resets all three flows to null.
 */
package app.camerapreview

import app.qrcode.data.QrCodeService
import app.toolbar.ComposeViewModel
import com.lordetro.moneystep.features.qrCode.api.RequestBodySendingQrCode
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse
import com.lordetro.moneystep.network.exceptions.AruitokuQrCodeException
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import network.exceptions.NetworkExceptionMapper
import com.lordetro.moneystep.network.exceptions.ToranokoApiException
import shareddomain.GetGlobalValuesUseCase
import logging.Logger
import analyzer.extractQrCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class CameraPreviewViewModel(private val qrCodeService: QrCodeService, private val getGlobalValuesUseCase: GetGlobalValuesUseCase): ComposeViewModel() {
    private val previewState = MutableStateFlow<CameraPreviewState?>(null)
    val previewStateFlow = previewState.asStateFlow()

    private val errorState = MutableStateFlow<CameraPreviewErrorState?>(null)
    val errorStateFlow = errorState.asStateFlow()

    private val sendingResponseState = MutableStateFlow<SendingQrCodeResponse?>(null)
    val sendingResponseFlow = sendingResponseState.asStateFlow()

    /**
     * Default pattern: a path ending in /c/ followed by letters and digits, captured as the named
     * group code.
     */
    private var urlPattern = "\\/c\\/(?<code>[a-zA-Z0-9]+)$"

    init {
        // Since this is launched rather than awaited, a sendUrl arriving before it completes still
        // uses the default pattern.
        launch(state = null) {
            val qrCodePattern = getGlobalValuesUseCase.getQrCodePattern()
            if (qrCodePattern != null) {
                urlPattern = qrCodePattern.pattern
            }
        }
    }

    /**
     * Rebuilt on every read, so a pattern replaced by init takes effect without a stale cached
     * Regex.
     */
    val urlRegex
        get() = Regex(urlPattern)

    private fun handleError(e: Exception) {
        // Mapping first lets the branches below tell API, QR code and forced-update failures
        // apart.
        val error = NetworkExceptionMapper.toAppException(e)
        Logger.log("Fetch/Post QR code error: $error")
        when (error) {
            is ToranokoApiException -> {
                Logger.log("CameraPreview API error ${error}")
                // Keeps the server's title and message when an error body exists, otherwise uses
                // the fixed fallback texts.
                sendingResponseState.value = SendingQrCodeResponse(
                    "error",
                    error.errorBody?.getTitle() ?: "通信エラー",
                    error.errorBody?.getMessage() ?: "通信中にエラーが発生しました。しばらくしてからもう一度お試しください。",
                    null,
                    null,
                    null,
                    null
                )
            }
            is AruitokuQrCodeException -> {
                Logger.log("CameraPreview API error qr code exception ${error}")
                // QR code errors also carry a state and a description, with the state defaulting
                // to error.
                sendingResponseState.value = SendingQrCodeResponse(
                    error.qrCodeError?.state ?: "error",
                    error.qrCodeError?.title ?: "通信エラー",
                    error.qrCodeError?.message ?: "通信中にエラーが発生しました。しばらくしてからもう一度お試しください。",
                    error.qrCodeError?.description,
                    null,
                    null,
                    null
                )
            }
            is ForceUpdateException -> {
                // A forced update goes to the error flow rather than the response flow, so it is
                // handled apart from ordinary failures.
                errorState.value = CameraPreviewErrorState(error, null)
            }
            else -> {
                sendingResponseState.value = SendingQrCodeResponse(
                    "error",
                    "通信エラー",
                    "通信中にエラーが発生しました。しばらくしてからもう一度お試しください。",
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Resets every flow so a new scan starts with no leftover result or error.
     */
    fun clear() {
        previewState.value = null
        errorState.value = null
        sendingResponseState.value = null
    }

    fun sendUrl(url: String, usePattern: Boolean) {
        var code = url
        // A text that matches the URL pattern carries the code in it; any other text is the code.
        if (usePattern) {
            // When extraction returns null, the whole text is sent unchanged.
            code = extractQrCode(url, urlRegex) ?: url
        }
        Logger.log("sendUrl: $code")
        launch(
            onError = { error ->
                Logger.log("Get QR code error: $error")
                handleError(error)
            }
        ) {
            val response = qrCodeService.fetchQrCodeData(code)
            Logger.log("Camera Preview response: $response")
            // A serial code is asked for first when required, otherwise the QR code is posted directly
            if (response.requirements.requireSerialCode) {
                // needsSerialCode is true on this path, and missing points become 0.
                previewState.value = CameraPreviewState(code, response.requirements.requireSerialCode, response.points ?: 0)
            } else {
                postQrCodeNoSerialCode(code)
            }
        }
    }
    private fun postQrCodeNoSerialCode(qrCode: String) {
        launch(
            onError = { error ->
                Logger.log("Post QR code error: $error")
                handleError(error)
            }
        ) {
            val response = qrCodeService.sendQrCode(RequestBodySendingQrCode(qrCode))
            Logger.log("Camera Preview response: $response")
            // Only the exact string SUCCESS counts. Any other state, including different casing,
            // is published for display.
            if (response.state == "SUCCESS") {
                // needsSerialCode is false because this path runs only when no serial code was
                // required.
                previewState.value = CameraPreviewState(qrCode, false, response.grantedPoints?.points ?: 0)
            } else {
                Logger.log("Camera Preview error: $response")
                sendingResponseState.value = response
            }
        }
    }
}
