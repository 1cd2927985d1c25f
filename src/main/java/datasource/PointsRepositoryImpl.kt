package datasource

import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest
import repository.SettingsApi

class PointsRepositoryImpl(private val pointsDataSource: PointsDataSource) : SettingsApi {
    override suspend fun getPoints(): RetrievePointsResponse = pointsDataSource.getToranokoPoints()

    override suspend fun transferPoints(request: TransferPointRequest): Boolean =
        pointsDataSource.transferPoints(request)
}
