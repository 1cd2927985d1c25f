/*
 * Applies the select-all box to shared state. Checking it marks every item and counts all their
 * points as used. Unchecking it clears every check through the view model and sets used points to
 * zero. Both branches set selectAll first.
 */
package invest

import androidx.compose.runtime.MutableState

class InvestSelectAllHandler(
    private val selectAll: MutableState<Boolean>,
    private val items: MutableState<List<PointTypeWithCheck>>,
    private val viewModel: InvestPointViewModelCompose,
    private val usedPoints: MutableState<Int>
) {
    fun onSelectAllChanged(isAllChecked: Boolean) {
        if (isAllChecked) {
            selectAll.value = true
            items.value = items.value.map { it.copy(isChecked = true) }
            // pointType.points is summed as each item's amount, e.g. 100 and 250 give 350.
            usedPoints.value = items.value.sumOf { it.pointType.points }
        } else {
            selectAll.value = false
            items.value = viewModel.clearChecks(items.value)
            // Used points are set straight to zero rather than recomputed, because every check has
            // just been cleared, including earlier individual picks.
            usedPoints.value = 0
        }
    }
}
