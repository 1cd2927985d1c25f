/*
 * Builds the points-transfer bottom sheet from shared Compose state and handles its two actions.
 * Total, used and remaining points are read from the state holders each time the sheet composes.
 * Closing only collapses the sheet. Transferring gathers point-type ids, passes them to the view
 * model with the item's vendor id, then collapses the sheet. The toggle and select-all handlers
 * write to the same selectAll, items and usedPoints holders, so what this sheet sends depends on
 * their latest values.
 */
package invest

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetContent(
        private val totalPoints: MutableState<Int>,
        private val usedPoints: MutableState<Int>,
        private val scope: CoroutineScope,
        private val sheet: androidx.compose.material.BottomSheetScaffoldState,
        private val selectAll: MutableState<Boolean>,
        private val items: MutableState<List<PointTypeWithCheck>>,
        private val viewModel: InvestPointViewModelCompose,
        private val investItem: InvestItem?
) {

    @Composable
    fun ColumnScope.renderContent() {
        PointInvestBottomSheet(
                totalPoints = totalPoints.value,
                usedPoints = usedPoints.value,
                leftPoints = totalPoints.value - usedPoints.value,
                onClose = {
                    scope.launch {
                        // collapse is a suspend call, so it is launched in the scope rather than
                        // run directly in the click callback.
                        sheet.bottomSheetState.collapse()
                    }
                },
                onTransferPoints = {
                    val selectedItems =
                            if (selectAll.value) {
                                    // In select-all mode every item's id is sent, whatever its
                                    // isChecked flag.
                                    items.value
                                            .map {
                                                it.pointType
                                                        .id
                                            }
                                } else {
                                    // Otherwise only checked items contribute; with three items
                                    // and only the second checked, a single id is sent.
                                    items.value
                                            .filter { it.isChecked }
                                            .map {
                                                it.pointType
                                                        .id
                                            }
                                }
                    viewModel.transferPoints(
                            vendorId = investItem?.vendorId ?: "",
                            pointsToTransfer = selectedItems
                    )
                    scope.launch {
                        // The sheet collapses as soon as transferPoints returns; the result is not
                        // awaited here and arrives through the view model's result flow.
                        sheet.bottomSheetState.collapse()
                    }
                }
        )
    }
}
