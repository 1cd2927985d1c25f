/*
 * Thin pass-through to QrCodeApiService; results and exceptions from the calls reach the caller
 * unchanged.
 */
package com.lordetro.moneystep.features.qrCode.api

class QrCodeRepository(private val qrCodeApiService: QrCodeApiService) {

    suspend fun fetchQrCodeData(code: String): CheckinQrCodeResponse =
        qrCodeApiService.fetchQrCodeData(code)

    suspend fun sendQrCode(requestBodySendingQrCode: RequestBodySendingQrCode): SendingQrCodeResponse =
        qrCodeApiService.sendQrCode(requestBodySendingQrCode)
}
