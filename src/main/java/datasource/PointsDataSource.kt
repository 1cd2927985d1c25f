/*
 * Source of the user's points balance and of point transfers; a transfer reports its result as a
 * Boolean.
 */
package datasource

import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest

interface PointsDataSource {
    suspend fun getToranokoPoints(): RetrievePointsResponse

    suspend fun transferPoints(request: TransferPointRequest): Boolean
}
