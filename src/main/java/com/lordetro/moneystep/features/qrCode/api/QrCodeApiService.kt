/*
 * Retrofit API for QR codes: a GET looks up a code through the path, and a POST sends a check-in
 * body. The companion invoke lets callers write QrCodeApiService(builder) to get the
 * implementation Retrofit creates.
 */
package com.lordetro.moneystep.features.qrCode.api

import network.RetrofitBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface QrCodeApiService {
    @GET("qr-codes/{code}")
    suspend fun fetchQrCodeData(@Path("code") code: String): CheckinQrCodeResponse

    @POST("qr-codes/check-in")
    suspend fun sendQrCode(@Body requestBodySendingQrCode: RequestBodySendingQrCode): SendingQrCodeResponse

    companion object {
        operator fun invoke(retrofitBuilder: RetrofitBuilder): QrCodeApiService {
            return retrofitBuilder.getInstance().create(QrCodeApiService::class.java)
        }
    }
}
