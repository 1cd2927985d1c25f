/*
 * Lays out the two halves of the point exchange flow. showInvestPointView shows a scrolling list
 * of items inside a Box, with the action button drawn on top at the bottom. Selection state and
 * totals arrive as MutableState, and taps go to the handler objects passed in.
 * PointInvestBottomSheet then shows the three point counts and the transfer button. It keeps no
 * state and only renders the numbers it is given.
 */
package invest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.colorBorder
import app.point.PointValueRow
import app.util.formatIntWithCommas
import com.lordetro.moneystep.whitelabel.R

/**
 * The exchange form: vendor image, the select-all card and one row per point type, with the button that
 * opens the confirmation sheet pinned below them.
 */
@Composable
fun showInvestPointView(
    investUrl: String,
    title: String,
    pointTypeList: List<PointTypeWithCheck>,
    isSelectAll: MutableState<Boolean>,
    totalPoints: MutableState<Int>,
    selectAllClicked: InvestSelectAllHandler,
    pointTypeTapped: InvestItemToggleHandler,
    showSelectedPointList: InvestSheetExpandLauncher
) {
    Box(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // The 96 dp bottom padding leaves space under the last row, where the button is drawn over
        // the list.
        LazyColumn(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(top = 16.dp, bottom = 96.dp)) {
            item {
                // Keeps the LazyItemScope, because inside the Box below, this refers to the
                // BoxScope, and imageItem gets both.
                val itemScope = this
                Box(modifier = Modifier.fillMaxWidth()) {
                    InvestPointImageItem(this, investUrl, title).imageItem(itemScope)
                }
            }
            item(content = InvestPointSingletons.PointInvestTitleLambda)
            item {
                // The method reference passes only the handler's callback, so the title item sees
                // a function rather than the handler object.
                InvestPointTitleItem(isSelectAll, totalPoints, selectAllClicked::onSelectAllChanged).titleItem(this)
            }
            item {
                // The same isSelectAll state is also read by the title item and the button, so a
                // change made through one is seen by the others on the next recomposition.
                InvestPointListItem(pointTypeList, title, pointTypeTapped::onItemToggled, isSelectAll).pointList(this)
            }
        }
        // Placed after the LazyColumn in the same Box, so it is drawn over the list. The Box's own
        // scope is passed because RenderButton aligns with it.
        with(InvestPointButton(this, isSelectAll, pointTypeList, showSelectedPointList::invoke)) {
            RenderButton()
        }
    }
}

/**
 * Confirmation sheet: the balance, the points chosen and what is left, and the transfer button.
 */
@Composable
fun PointInvestBottomSheet(
    totalPoints: Int,
    usedPoints: Int,
    leftPoints: Int,
    onClose: () -> Unit,
    onTransferPoints: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // Aligned to the end edge of the Column, so the close icon sits above the title on that
        // side.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            ModalBottomSheetSingletons.ModalSheetCloseIconLambda()
        }
        ModalBottomSheetSingletons.ModalSheetBalanceTitleLambda()
        // The three rows show the values as given. Nothing here checks that leftPoints equals
        // totalPoints minus usedPoints.
        PointInvestSheetRow(R.string.point_invest_sheet_total, totalPoints)
        PointInvestSheetRow(R.string.point_invest_sheet_used, usedPoints)
        PointInvestSheetRow(R.string.point_invest_sheet_left, leftPoints)
        // Disabled while usedPoints is zero or negative, so a transfer can only start once at
        // least one point is used.
        Button(
            onClick = onTransferPoints,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            enabled = usedPoints > 0,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorBorder),
            content = ModalBottomSheetSingletons.ModalSheetPointsButtonLambda
        )
    }
}

@Composable
private fun PointInvestSheetRow(labelRes: Int, points: Int) {
    // The label comes from the string resource, and the number is shown as formatted by
    // formatIntWithCommas.
    PointValueRow(Modifier.fillMaxWidth().padding(vertical = 4.dp), stringResource(labelRes), points.formatIntWithCommas())
}
