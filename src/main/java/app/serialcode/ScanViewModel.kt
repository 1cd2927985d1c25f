/*
 * Turns a QR deep link into one of three outcomes, each on its own flow: a CameraPreviewState,
 * QrCodeErrorData for a refusal, or another throwable. handleDeeplink extracts the code and
 * fetches its check-in data, then either stops for a serial code or sends the code at once. reset
 * clears all three flows.
 */
package app.serialcode

import analyzer.extractQrCode
import app.camerapreview.CameraPreviewState
import app.qrcode.QrCodeErrorData
import app.qrcode.data.QrCodeService
import app.toolbar.ComposeViewModel
import com.lordetro.moneystep.features.qrCode.api.RequestBodySendingQrCode
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse
import com.lordetro.moneystep.network.exceptions.AruitokuQrCodeException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import network.exceptions.NetworkExceptionMapper
import shareddomain.GetGlobalValuesUseCase

/**
 * Checks the code of a QR deep link with the backend, as the camera preview does for a scanned one.
 */
class ScanViewModel(
    private val qrCodeService: QrCodeService,
    private val getGlobalValuesUseCase: GetGlobalValuesUseCase
) : ComposeViewModel() {

    val uiState = state.asStateFlow()

    private val qrCodeState = MutableStateFlow<CameraPreviewState?>(null)
    val qrCodeStateFlow = qrCodeState.asStateFlow()

    private val postApiError = MutableStateFlow<QrCodeErrorData?>(null)
    val postApiErrorFlow = postApiError.asStateFlow()

    private val error = MutableStateFlow<Throwable?>(null)
    val errorFlow = error.asStateFlow()

    fun handleDeeplink(uri: String) {
        launch(
            onError = { e ->
                val appException = NetworkExceptionMapper.toAppException(e)
                Logger.log("QR deep link error: $appException")
                if (appException is AruitokuQrCodeException) {
                    // A refusal raised as an exception lands on the same flow as a refusal
                    // returned in a response body.
                    postApiError.value = (appException.qrCodeError ?: SendingQrCodeResponse(state = "error")).toErrorData()
                } else {
                    error.value = appException
                }
            }
        ) {
            val pattern = getGlobalValuesUseCase.getQrCodePattern()?.pattern
            // With a pattern, the code is what extractQrCode matches in the uri. With no pattern,
            // or a null extraction, it falls back to the text after the last slash, so "x/y/ABC"
            // gives "ABC", and a uri without a slash is used whole.
            val code = pattern?.let { extractQrCode(uri, Regex(it)) } ?: uri.substringAfterLast('/')
            val checkin = qrCodeService.fetchQrCodeData(code)
            // When a serial code is required, nothing is sent yet. The state carries true and the
            // check-in points, or 0 if they are absent.
            if (checkin.requirements.requireSerialCode) {
                qrCodeState.value = CameraPreviewState(code, true, checkin.points ?: 0)
            } else {
                val response = qrCodeService.sendQrCode(RequestBodySendingQrCode(code))
                // Only the exact state "SUCCESS" counts. Any other state, including null, becomes
                // error data.
                if (response.state == "SUCCESS") {
                    qrCodeState.value = CameraPreviewState(code, false, response.grantedPoints?.points ?: 0)
                } else {
                    postApiError.value = response.toErrorData()
                }
            }
        }
    }

    fun reset() {
        qrCodeState.value = null
        postApiError.value = null
        error.value = null
    }

    private fun SendingQrCodeResponse.toErrorData() = QrCodeErrorData(
        status = state ?: "error",
        title = title ?: "",
        message = message ?: "",
        vendorId = description?.vendorId ?: ""
    )
}
