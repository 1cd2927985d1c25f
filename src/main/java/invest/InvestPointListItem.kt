/*
 * Renders the point-type list through SubPointsView under the selected invest title. Each click
 * logs the list, passes the tapped type and its index to selectPoint, then clears the shared
 * select-all flag.
 */
package invest

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import logging.Logger

class InvestPointListItem(
    private val pointTypeList: List<PointTypeWithCheck>,
    private val selectedInvestTitle: String,
    private val selectPoint: (PointTypeWithCheck, Int) -> Unit,
    private val isSelectAll: MutableState<Boolean>
) {

    @Composable
    fun pointList(item: LazyItemScope) {
        // isSelectAll is cleared after selectPoint runs, so any single tap ends the select-all
        // state, whatever selectPoint did.
        SubPointsView(
            state = pointTypeList,
            title = selectedInvestTitle,
            onClick = {
                    pointType, clickedIndex ->
                Logger.debug("point select list ${pointTypeList.toString()}")
                selectPoint(pointType, clickedIndex)
                isSelectAll.value = false
            }
        )
    }
}
