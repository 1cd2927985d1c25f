/*
 * Declares the notification HTTP calls as suspend functions; the companion invoke lets
 * NoticeApiService(builder) create the implementation from the Retrofit instance the builder
 * returns.
 */
package com.lordetro.moneystep.features.notice.data.api

import network.RetrofitBuilder
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface NoticeApiService {
    @GET("notifications")
    suspend fun getWhiteLabelNotifications(): NotificationWLResponse

    /**
     * The id fills the path, so id "42" calls PUT notifications/42.
     */
    @PUT("notifications/{id}")
    suspend fun markNotificationReadWithId(@Path("id") id: String): NotificationTimeStampResponse

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): NoticeApiService {
            return retrofitAdapter.getInstance().create(NoticeApiService::class.java)
        }
    }
}
