/*
 * Wraps one send request in a view-model coroutine and exposes its outcome as two nullable flows,
 * one for success and one for refusal. A screen reads them, then clears both with clearResponse
 * before another send.
 */
package app.serialcode

import app.qrcode.data.QrCodeService
import app.toolbar.ComposeViewModel
import com.lordetro.moneystep.features.qrCode.api.RequestBodySendingQrCode
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse
import com.lordetro.moneystep.network.exceptions.AruitokuQrCodeException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import network.exceptions.NetworkExceptionMapper
import retrofit2.HttpException

/**
 * Sends a QR code with its serial code. A refusal (HTTP 412) arrives on sendingError; other
 * failures go to the screen state.
 */
class QrCodeViewModel(private val qrCodeService: QrCodeService) : ComposeViewModel() {

    val uiState = state.asStateFlow()

    private val sendingResponseState = MutableStateFlow<SendingQrCodeResponse?>(null)
    val sendingResponse = sendingResponseState.asStateFlow()

    private val sendingErrorState = MutableStateFlow<SendingQrCodeResponse?>(null)
    val sendingError = sendingErrorState.asStateFlow()

    fun sendSerialCode(serialCode: String, qrCodeParam: String) {
        launch {
            try {
                sendingResponseState.value =
                    qrCodeService.sendQrCode(RequestBodySendingQrCode(qrCodeParam, serialCode))
            } catch (e: HttpException) {
                // Only HTTP errors that the mapper turns into the QR code exception are caught
                // here. Any other HTTP error, and any non-HTTP failure, leaves this block for
                // launch to handle.
                val appException = NetworkExceptionMapper.toAppException(e) as? AruitokuQrCodeException ?: throw e
                // A refusal without a body still yields a response whose state is "error".
                sendingErrorState.value = appException.qrCodeError ?: SendingQrCodeResponse(state = "error")
            }
        }
    }

    fun clearResponse() {
        sendingResponseState.value = null
        sendingErrorState.value = null
    }
}
