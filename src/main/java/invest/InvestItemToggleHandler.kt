/*
 * Keeps selection state consistent after one item's check changes. It leaves select-all mode,
 * swaps the item into the list through the view model, then recomputes used points from the
 * checked items.
 */
package invest

import androidx.compose.runtime.MutableState

class InvestItemToggleHandler(
    private val selectAll: MutableState<Boolean>,
    private val items: MutableState<List<PointTypeWithCheck>>,
    private val viewModel: InvestPointViewModelCompose,
    private val usedPoints: MutableState<Int>
) {
    fun onItemToggled(item: PointTypeWithCheck, index: Int) {
        selectAll.value = false
        items.value = viewModel.replaceItemAt(items.value, item, index)
        // The total is summed over the whole list each time rather than adjusted by the toggled
        // item, so checked items of 100 and 250 give 350.
        usedPoints.value =
            items.value.filter { it.isChecked }.sumOf { it.pointType.points }
    }
}
