/*
 * Declares the Retrofit calls for reading points (GET points) and posting a transfer (POST
 * points/transfer, which returns only the Response status); invoke builds the service from
 * RetrofitBuilder's getInstance().
 */
package com.lordetro.moneystep.features.points.data.api

import network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PointsApiService {

    @GET("points")
    suspend fun getToranokoPoints(): RetrievePointsResponse

    @POST("points/transfer")
    suspend fun transferPoints(@Body transferPointRequest: TransferPointRequest): Response<Unit>

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): PointsApiService = retrofitAdapter
            .getInstance().create(PointsApiService::class.java)
    }
}
