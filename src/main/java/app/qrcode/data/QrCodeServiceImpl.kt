/*
 * Implements QrCodeService by passing each suspend call directly to the injected QrCodeRepository
 * and returning its response unchanged. Any exception the repository throws goes straight to the
 * caller.
 */
package app.qrcode.data

import com.lordetro.moneystep.features.qrCode.api.CheckinQrCodeResponse
import com.lordetro.moneystep.features.qrCode.api.QrCodeRepository
import com.lordetro.moneystep.features.qrCode.api.RequestBodySendingQrCode
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse

class QrCodeServiceImpl(private val qrCodeRepository: QrCodeRepository) : QrCodeService {

    override suspend fun sendQrCode(requestBodySendingQrCode: RequestBodySendingQrCode): SendingQrCodeResponse {
        return qrCodeRepository.sendQrCode(requestBodySendingQrCode)
    }

    override suspend fun fetchQrCodeData(code: String): CheckinQrCodeResponse {
        return qrCodeRepository.fetchQrCodeData(code)
    }
}
