/*
 * Declares the Retrofit endpoints for Toranoko registration and linking. The companion's invoke
 * lets callers write ToranokoApiService(builder) to get an implementation created from that
 * builder's Retrofit instance.
 */
package com.lordetro.moneystep.features.settings.data.api

import network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ToranokoApiService {
    /**
     * Because this returns the body type directly, Retrofit throws on a non-2xx reply.
     */
    @GET("profiles/register-toranoko")
    suspend fun fetchToranokoRegLink(): ToranokoRegResponse

    /**
     * A raw Response lets the caller inspect the status itself instead of Retrofit throwing.
     */
    @POST("v2/profiles/link-toranoko")
    suspend fun linkWithToranoko(@Body body: ToranokoLoginRequest): Response<Unit?>

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): ToranokoApiService {
            return retrofitAdapter.getInstance().create(ToranokoApiService::class.java)
        }
    }
}
