/*
 * Lays out the invest-point screen as a bottom sheet scaffold: the sheet holds BottomSheetContent,
 * and the body shows the point view for the selected item. The select-all flag, the point list and
 * the total and used point counts are passed as shared MutableState holders to the sheet, the view
 * and the handlers alike, so a write by one shows in the others on recomposition. The select-all,
 * toggle, expand and collapse handlers are built anew each time the body recomposes. The body
 * draws nothing while selectedInvestItem is null.
 */
package invest

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.BottomSheetDim
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class InvestPointScreenLayout(
    private val sheetState: BottomSheetScaffoldState,
    private val totalPoints: MutableState<Int>,
    private val usedPoints: MutableState<Int>,
    private val scope: CoroutineScope,
    private val isSelectAll: MutableState<Boolean>,
    private val pointTypeList: MutableState<List<PointTypeWithCheck>>,
    private val viewModel: InvestPointViewModelCompose,
    private val selectedInvestItem: InvestItem?,
    private val toolbarTitle: MutableState<String>
) {

    @Composable
    fun screenLayout() {
        // With a peek height of 0 dp the collapsed sheet is fully hidden, so the sheet is seen
        // only while sheetState is expanded. Its corners are rounded only at the top.
        BottomSheetScaffold(
            sheetContent = {
                with(BottomSheetContent(
                    totalPoints,
                    usedPoints,
                    scope,
                    sheetState,
                    isSelectAll,
                    pointTypeList,
                    viewModel,
                    selectedInvestItem
                )) { renderContent() }
            },
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            scaffoldState = sheetState,
            sheetPeekHeight = 0.dp,
            content =
            {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // With no selected item, neither the point view nor the dim overlay is drawn.
                    // The handlers get the MutableState holders rather than snapshots of their
                    // values, so they act on the current list and counts each time they are
                    // called.
                    selectedInvestItem?.let { investItem ->
                        showInvestPointView(
                            investUrl = investItem.vendorImageUrl,
                            title = toolbarTitle.value,
                            pointTypeList = pointTypeList.value,
                            isSelectAll = isSelectAll,
                            totalPoints = totalPoints,
                            selectAllClicked = InvestSelectAllHandler(
                                selectAll = isSelectAll,
                                items = pointTypeList,
                                viewModel = viewModel,
                                usedPoints = usedPoints
                            ),
                            pointTypeTapped = InvestItemToggleHandler(
                                selectAll = isSelectAll,
                                items = pointTypeList,
                                viewModel = viewModel,
                                usedPoints = usedPoints
                            ),
                            showSelectedPointList = InvestSheetExpandLauncher(
                                items = pointTypeList,
                                scope = scope,
                                sheet = sheetState
                            )
                        )
                        // The dim is drawn after the point view, so the Box stacks it on top. Its
                        // callback is a collapse launcher bound to the same scope and sheetState
                        // that the expand launcher uses.
                        BottomSheetDim(sheetState, InvestSheetCollapseLauncher(scope, sheetState)::invoke)
                    }
                }
            }
        )
    }
}
