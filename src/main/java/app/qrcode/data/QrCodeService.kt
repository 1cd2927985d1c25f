/*
 * Suspend contract for sending a QR code request body and for fetching check-in data for a code
 * string.
 */
package app.qrcode.data

import com.lordetro.moneystep.features.qrCode.api.CheckinQrCodeResponse
import com.lordetro.moneystep.features.qrCode.api.RequestBodySendingQrCode
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse

interface QrCodeService {
    suspend fun sendQrCode(requestBodySendingQrCode: RequestBodySendingQrCode): SendingQrCodeResponse
    suspend fun fetchQrCodeData(code: String): CheckinQrCodeResponse
}
