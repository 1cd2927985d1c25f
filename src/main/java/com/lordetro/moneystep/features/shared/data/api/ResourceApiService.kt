/*
 * Declares the Retrofit calls that fetch two public JSON resources, the globals and a vendor's
 * banners, each with a "lang" query that defaults to "ja".
 */
package com.lordetro.moneystep.features.shared.data.api

import network.RetrofitBuilder
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ResourceApiService {
    /**
     * globals情報取得
     */
    @GET("/api/public/resources/globals.json")
    suspend fun getResource(
        @Query("lang") language: String = "ja",
    ): Globals

    /**
     * バナー情報取得
     */
    @GET("/api/public/resources/{vendor}/banners.json")
    suspend fun getBannerResources(
        @Path("vendor") vendorId: String,
        @Query("lang") language: String = "ja",
    ): List<BannerItem>

    companion object {
        // Lets callers write ResourceApiService(builder) to get an implementation created by the
        // Retrofit object that the builder's getInstance returns.
        operator fun invoke(retrofitAdapter: RetrofitBuilder): ResourceApiService =
            retrofitAdapter.getInstance().create(ResourceApiService::class.java)
    }
}
