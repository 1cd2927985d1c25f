/*
 * Retrofit interface that reports a banner click by POSTing a BannerTrackRequest to a path built
 * from the group and banner ids and returns the raw response; invoke creates it from the supplied
 * RetrofitBuilder's instance.
 */
package com.lordetro.moneystep.features.shared.data.api

import okhttp3.ResponseBody
import network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface BannerApiService {
    @POST("/api/public/bannerGroups/{group_id}/banners/{banner_id}/click")
    suspend fun trackBanner(
        @Path("group_id") groupId: String,
        @Path("banner_id") bannerId: String,
        @Body bannerRequestBody: BannerTrackRequest,
    ): Response<ResponseBody>

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): BannerApiService {
            return retrofitAdapter.getInstance().create(BannerApiService::class.java)
        }
    }
}
