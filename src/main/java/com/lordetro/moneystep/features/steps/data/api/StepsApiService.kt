/*
 * Retrofit interface that posts step data: it sends a Google Fit data set and gets back a
 * StepsSummary, and it sends a list of totals for verification.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.lordetro.moneystep.features.steps.data.api.entity.GoogleFitDataSet
import com.lordetro.moneystep.features.steps.data.api.entity.StepsSummary
import com.lordetro.moneystep.features.steps.data.api.entity.TotalSteps
import network.RetrofitBuilder
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface StepsApiService {
    @POST("step-sessions/google-fit")
    suspend fun registerSessionStep(@Body body: GoogleFitDataSet): StepsSummary

    /**
     * Declared as Response<Unit>, so an HTTP error status comes back to the caller instead of
     * being thrown.
     */
    @POST("steps-verification")
    suspend fun postTotalSteps(@Body body: List<TotalSteps>): Response<Unit>

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): StepsApiService {
            return retrofitAdapter.getInstance().create(StepsApiService::class.java)
        }
    }
}
