/*
 * Declares the profile endpoints as suspend Retrofit calls: fetch returns the parsed body, while
 * logout and update return the raw Response for callers to check. The companion invoke builds an
 * implementation from RetrofitBuilder.
 */
package com.lordetro.moneystep.features.settings.data.api

import network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface ProfileApiService {

    @GET("profiles/me")
    suspend fun fetchUserProfile(): ProfileResponseWL

    @POST("profiles/logout")
    suspend fun logUserOut(): Response<Unit>

    @PUT("profiles")
    suspend fun updateUserProfile(@Body body: ProfileRequestWL): Response<Unit>

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): ProfileApiService {
            return retrofitAdapter.getInstance().create(ProfileApiService::class.java)
        }
    }
}
