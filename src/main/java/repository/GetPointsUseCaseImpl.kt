/*
 * Passes balance and transfer calls straight to PointsRepository. It keeps one timestamp in
 * PreferenceStore for the pending transfer: setTransferInProgress writes it, the reset calls clear
 * it to 0, and isTransferFailed compares it with the clock.
 */
package repository

import app.resources2.PreferenceStore
import com.lordetro.moneystep.features.points.data.api.RetrievePointsResponse
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest
import java.util.concurrent.TimeUnit

/**
 * The time of the last transfer request is kept in key_user_last_point_transfer_sync_time (0 = none).
 * A transfer the backend still reports in progress a day after it was requested counts as failed.
 */
class GetPointsUseCaseImpl(
    private val pointsRepository: PointsRepository,
    private val preferenceStore: PreferenceStore
) : GetPointsUseCase {

    override suspend fun invoke(): RetrievePointsResponse = pointsRepository.getPoints()

    override suspend fun transferPoints(request: TransferPointRequest): Boolean =
        pointsRepository.transferPoints(request)

    override fun isTransferFailed(): Boolean {
        // Example: a start stored 25 hours ago gives 90,000,000 ms elapsed, which is above the
        // 86,400,000 ms limit, so the result is true. A stored 0 always gives false.
        val startedAt = preferenceStore.getLong(KEY_LAST_TRANSFER)
        return startedAt > 0L && System.currentTimeMillis() - startedAt > TRANSFER_TIMEOUT_MS
    }

    override fun setTransferInProgress() {
        // Writes only when nothing is stored. Repeated calls therefore keep the first start time
        // and do not push the 24-hour deadline back.
        if (preferenceStore.getLong(KEY_LAST_TRANSFER) == 0L) storeLastSyncValue()
    }

    override fun resetAllPointTransferValues() = resetLastSync()

    override fun resetLastSync() = preferenceStore.putLong(KEY_LAST_TRANSFER, 0L)

    override fun storeLastSyncValue() = preferenceStore.putLong(KEY_LAST_TRANSFER, System.currentTimeMillis())

    private companion object {
        const val KEY_LAST_TRANSFER = "key_user_last_point_transfer_sync_time"
        val TRANSFER_TIMEOUT_MS = TimeUnit.HOURS.toMillis(24)
    }
}
