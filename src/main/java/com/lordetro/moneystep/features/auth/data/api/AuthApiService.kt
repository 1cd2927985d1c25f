/*
 * Retrofit endpoints for token refresh, vendor listing and login, all suspending. The companion
 * invoke builds the implementation from RetrofitBuilder's instance.
 */
package com.lordetro.moneystep.features.auth.data.api

import network.RetrofitBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiService {
    @POST("auth/refresh-token")
    suspend fun refreshToken(
        @Body refreshToken: RefreshTokenRequest
    ): RefreshTokenResponse

    /**
     * Callers that omit lang send ja, and AuthRetrofitDataSource always omits it.
     */
    @GET("auth/vendors")
    suspend fun fetchVendors(
        @Query("lang") language: String = "ja"
    ): List<VendorResponse>

    @POST("auth/login")
    suspend fun loginMufg(
        @Body loginRequest: LoginRequestWhiteLabel
    ): LoginResponseWhiteLabel

    companion object {
        /**
         * Lets callers write AuthApiService(builder) as if calling a constructor.
         */
        operator fun invoke(retrofitAdapter: RetrofitBuilder): AuthApiService {
            val instance = retrofitAdapter.getInstance()
            return instance.create(AuthApiService::class.java)
        }
    }
}
