/*
 * Retrofit interface for step-matrix queries: a date range or a single year-month goes into the
 * URL path, and the response is parsed into StepMatrix or MonthStepMatrix.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.MonthStepMatrix
import com.lordetro.moneystep.features.steps.data.api.entity.StepMatrix
import network.RetrofitBuilder
import retrofit2.http.GET
import retrofit2.http.Path

interface StepMatrixApiService {

    @GET("{startDate}/{endDate}")
    suspend fun getStepMatrix(@Path("startDate") startDate: String, @Path("endDate") endDate: String) : StepMatrix

    @GET("{yearMonth}")
    suspend fun getStepMatrixForMonth(@Path("yearMonth") yearMonth: String) : MonthStepMatrix

    companion object {
        /**
         * Lets callers write StepMatrixApiService(builder), using the instance the builder returns
         * for "step-matrix".
         */
        operator fun invoke(retrofitAdapter: RetrofitBuilder): StepMatrixApiService {
            return retrofitAdapter.getInstance("step-matrix").create(StepMatrixApiService::class.java)
        }
    }
}
