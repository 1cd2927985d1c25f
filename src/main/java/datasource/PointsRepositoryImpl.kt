/*
 * Repository that hands both calls straight to PointsDataSource, with getPoints going to
 * getToranokoPoints. Results and exceptions pass back unchanged.
 */
package datasource

import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest
import repository.PointsRepository

class PointsRepositoryImpl(private val pointsDataSource: PointsDataSource) : PointsRepository {
    override suspend fun getPoints(): RetrievePointsResponse = pointsDataSource.getToranokoPoints()

    override suspend fun transferPoints(request: TransferPointRequest): Boolean =
        pointsDataSource.transferPoints(request)
}
