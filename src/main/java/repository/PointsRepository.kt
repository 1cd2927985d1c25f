/*
 * Declares the suspending calls that GetPointsUseCaseImpl passes on: fetch balances, and send a
 * transfer that reports success as a Boolean.
 */
package repository

import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest

interface PointsRepository {
    suspend fun getPoints(): RetrievePointsResponse

    suspend fun transferPoints(request: TransferPointRequest): Boolean
}
