/*
 * Holds list helpers and the point-transfer action for a screen of checkable points. The list
 * helpers treat lists as values: toCheckItems, clearChecks and replaceItemAt each return a new
 * list and leave their input unchanged. transferPoints builds a request and runs it through the
 * use case. It then resets sync state and publishes the outcome on the transfer result flow.
 * resetFlow puts that flow back to null.
 */
package invest

import androidx.lifecycle.viewModelScope
import common.launchJob
import app.point.PointType
import app.toolbar.ComposeViewModel
import repository.GetPointsUseCase
import com.lordetro.moneystep.features.points.data.api.TransferPointRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class InvestPointViewModelCompose(private val getPointsUseCase: GetPointsUseCase) : ComposeViewModel() {
    // Last transfer result; null after a reset.
    private val mutableTransferResult = MutableStateFlow<Boolean?>(null)
    private val transferResultFlow: Flow<Boolean?> = ForwardingFlow(mutableTransferResult)

    fun toCheckItems(points: List<PointType>) = points.map { point ->
        PointTypeWithCheck(point)
    }

    private fun resetSyncState() {
        logging.Logger.log("reset last sync value and storeLastSyncValue")
        getPointsUseCase.resetLastSync()
        getPointsUseCase.storeLastSyncValue()
    }

    fun transferPoints(
        vendorId: String,
        pointsToTransfer: List<String>,
    ) {
        val request = TransferPointRequest(
            pointsToTransfer,
            vendorId,
        )
        logging.Logger.log("transferPoints $request")
        launch(onError = { mutableTransferResult.value = false }) {
            getPointsUseCase.transferPoints(request).also { success ->
                logging.Logger.log("transfer points $success")
                // Sync state is reset before the result is emitted, whether the transfer returned
                // true or false.
                resetSyncState()
                mutableTransferResult.emit(success)
            }
        }
    }

    fun clearChecks(points: List<PointTypeWithCheck>) = points.map {
        it.copy(isChecked = false)
    }

    /**
     * Works on a copy, but the index must exist: index 3 on a three-item list throws
     * IndexOutOfBoundsException.
     */
    fun replaceItemAt(points: List<PointTypeWithCheck>, item: PointTypeWithCheck, index: Int) = points.toMutableList().also {
        it[index] = item
    }

    fun getTransferResultFlow() = transferResultFlow

    fun resetFlow() {
        viewModelScope.launchJob {
            mutableTransferResult.emit(null)
        }
    }
}
