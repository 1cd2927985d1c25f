/*
 * Declares the points operations. invoke fetches balances and transferPoints sends a transfer. The
 * other calls track when a pending transfer started, so that a stale one counts as failed.
 */
package repository

import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest

interface GetPointsUseCase {
    suspend operator fun invoke(): RetrievePointsResponse

    suspend fun transferPoints(request: TransferPointRequest): Boolean

    fun isTransferFailed(): Boolean

    fun setTransferInProgress()

    fun resetAllPointTransferValues()

    fun resetLastSync()

    fun storeLastSyncValue()
}
