/*
 * Declares the Retrofit endpoint for the step explanation JSON, which requests Japanese unless a
 * language is given, and builds the service from a RetrofitBuilder through invoke.
 */
package com.lordetro.moneystep.features.explanation.data.api

import network.RetrofitBuilder
import retrofit2.http.GET
import retrofit2.http.Query

interface StepExplanationService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/api/public/resources/ui-popups.json")
    suspend fun getStepExplanation(
        @Query("lang") language: String = "ja"
    ): StepExplanation

    companion object {
        operator fun invoke(retrofitAdapter: RetrofitBuilder): StepExplanationService {
            val retrofit = retrofitAdapter.getInstance()
            return retrofit.create(StepExplanationService::class.java)
        }
    }
}
