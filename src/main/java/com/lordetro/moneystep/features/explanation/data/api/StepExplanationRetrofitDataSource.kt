/*
 * Serves the remote data source through the Retrofit service, so callers get either the parsed
 * StepExplanation or the exception that NetworkExceptionMapper builds from the failure.
 */
package com.lordetro.moneystep.features.explanation.data.api

import network.exceptions.NetworkExceptionMapper
import explanation.data.StepExplanationRemoteDataSource

class StepExplanationRetrofitDataSource(
    private val stepExplanationService: StepExplanationService,
) : StepExplanationRemoteDataSource {
    override suspend fun fetch(): StepExplanation {
        try {
            return stepExplanationService.getStepExplanation()
        } catch (e: Exception) {
            throw NetworkExceptionMapper.toAppException(e)
        }
    }
}
