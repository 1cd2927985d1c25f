/*
 * Wraps a points API service as a PointsDataSource. Each call is forwarded to the service, and any
 * exception is rethrown after conversion by toAppException, so callers only ever see the converted
 * form.
 */
package com.lordetro.moneystep.features.points.data.api

import datasource.PointsDataSource
import validation.checkResponse
import logging.Logger
import network.exceptions.toAppException

internal class PointsRetrofitDataSource(
    private val pointsApiService: PointsApiService
) : PointsDataSource {

    override suspend fun getToranokoPoints(): RetrievePointsResponse {
        return try {
            pointsApiService.getToranokoPoints()
        } catch (e: Exception) {
            throw e.toAppException()
        }
    }

    override suspend fun transferPoints(request: TransferPointRequest): Boolean {
        return try {
            val response = pointsApiService.transferPoints(request)
            // This check runs before the log and the true result, so if it throws, the failure is
            // converted inside the same try.
            response.checkResponse()
            Logger.log("transferPoints is success")
            true
        } catch (e: Exception) {
            throw e.toAppException()
        }
    }
}
