/*
 * Shows a screen where the user picks point types to invest and sees their point totals.
 * InvestPointScreen creates the shared state once: the check list built by viewModel.toCheckItems,
 * the total and used points, a select-all flag and a transfer-failure flag. It starts a collector
 * for view-model effects that only raises the failure flag, and passes the state holders to
 * InvestPointScreenLayout inside BaseScreen. The row composables never change an item; each tap
 * hands a copy with isChecked flipped to a callback, and the caller must replace the list entry.
 * InvestPointView, SubPointsView and SubTitleForPointInvest are building blocks for the banner,
 * the expandable card, the bordered list and the captions.
 */
package invest

import app.theme.colorBorder
import app.theme.colorHint
import app.theme.colorPlaceholder
import app.theme.colorPrimary
import app.theme.colorTextSecondary
import app.theme.fontFamilyBold
import app.theme.fontFamilyOswald
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import logging.Logger
import app.soltavan.compose.DeviceInfo
import app.soltavan.compose.ImageWithUrl
import app.theme.colorLink
import app.theme.colorSuccess
import app.theme.typography
import app.toolbar.BaseScreen
import app.util.formatIntWithCommas
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InvestPointScreen(
    item: InvestItem? = null,
    viewModel: InvestPointViewModelCompose = koinViewModel()
) {
    // WithActivity supplies androidActivity. It is used for the device description, the effect
    // collector and BaseScreen. Every state holder below is remembered inside this lambda.
    WithActivity { androidActivity ->
        val state by viewModel.state.collectAsState()
        // The coroutine scope and the bottom-sheet scaffold state are only handed to
        // InvestPointScreenLayout; this function never uses them itself.
        val coroutineScope = rememberCoroutineScope()
        val scaffoldState = rememberBottomSheetScaffoldState()
        // Computed from the activity at first composition only. remember has no key, so it is not
        // described again on recomposition.
        val deviceInfo = remember {
            mutableStateOf(
                DeviceInfo.describeSystem(
                    androidActivity
                )
            )
        }
        val isLoading = remember {
            mutableStateOf(false)
        }
        // Built once from item.pointTypes, or from an empty list when item is null. Because
        // remember has no key, a different item passed on a later recomposition does not rebuild
        // this list.
        val subPointsState = remember {
            val pointTypes = item?.pointTypes ?: emptyList()
            mutableStateOf(
                viewModel.toCheckItems(pointTypes)
            )
        }
        // Remembered without keys, so this holds the sum of subPointsState at first composition
        // only. Anything that replaces subPointsState.value must also update totalPoints if the
        // two are to agree. With a null item the list is empty and the total starts at 0.
        val totalPoints = remember { mutableStateOf(subPointsState.value.sumOf { it.pointType.points }) }
        // usedPoints starts at 0 and isSelectAll at false. Neither is written in this function, so
        // any change must come through the holders passed to InvestPointScreenLayout.
        val usedPoints = remember { mutableStateOf(0) }
        val isSelectAll = remember { mutableStateOf(false) }
        // This flag alone decides whether the error dialog shows. The effect callback sets it and
        // dismissing the dialog clears it.
        val transferFailed = remember { mutableStateOf(false) }
        // Falls back to an empty title when item is null. It is remembered once, like the other
        // holders.
        val toolbarTitle = remember { mutableStateOf(item?.toolbarTitle ?: "") }

        // Keyed on the view model, so listening restarts only with a different view model. The
        // coroutine is cancelled when this screen leaves composition.
        LaunchedEffect(viewModel) {
            // The lambda only raises the flag. The dialog appears on the next recomposition that
            // reads transferFailed.value.
            InvestPointEffectCollector(viewModel, androidActivity) { transferFailed.value = true }
        }
        // If a second failure arrives while the dialog is open, the flag is already true, so
        // nothing changes. After a dismiss, a later failure shows the dialog again.
        if (transferFailed.value) {
            Dialog(onDismissRequest = { transferFailed.value = false }) {
                PointTransferErrorBottomSheetDialog()
            }
        }

        // The toolbar title here is read from item directly, not from the toolbarTitle holder.
        // Values written to that holder therefore do not reach this title.
        BaseScreen(
            state = state,
            showToolbar = true,
            showBackButton = true,
            title = item?.toolbarTitle ?: "",
            activity = androidActivity,
            content = { // The content to be displayed inside the InvestPointScreenLayout
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The MutableState holders are passed as they are, not their values, so
                    // InvestPointScreenLayout can read and write total, selection and list state
                    // shared with this screen.
                    InvestPointScreenLayout(
                        sheetState = scaffoldState,
                        totalPoints = totalPoints,
                        usedPoints = usedPoints,
                        scope = coroutineScope,
                        isSelectAll = isSelectAll,
                        pointTypeList = subPointsState,
                        viewModel = viewModel,
                        selectedInvestItem = item,
                        toolbarTitle = toolbarTitle
                    ).screenLayout()
                }
            }
        )
    }
}

/**
 * Renders a banner, an HTML hint, a points button and an expandable card that lists each point
 * type. The card header shows the live sum of every row's points, and tapping the card toggles the
 * expanded state. When the card is expanded and a row is checked, a link calls
 * onShowInvestFormDetail. Row taps are reported through onClick with the original item and its
 * index, so the handler sees the state from before the tap and must flip it itself.
 */
@Composable
private fun InvestPointView(
    title: String,
    subTitle: String,
    investState: List<PointTypeWithCheck>,
    onToggle: (enable: Boolean) -> Unit,
    onClick: (PointTypeWithCheck, Int) -> Unit,
    onShowInvestFormDetail: () -> Unit,
) {
    // Remembered without a key, so it keeps the sum from the first composition. If investState
    // later changes, the button label still shows the old total, while the header at the card's
    // first row recomputes it on every composition.
    val totalPoint = remember { mutableStateOf(investState.sumOf { it.pointType.points }) }
    // Starts collapsed. It drives four things: the button label and colour, whether the button is
    // clickable, the row list and the detail link.
    val isExpanded = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each item block below is one section, in order: banner, hint text, button, card and
            // detail link.
            LazyColumn {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        // subTitle is passed as the url and title as the description. The banner
                        // is 64dp tall and inset 8dp from the top.
                        ImageWithUrl(
                            Modifier.fillMaxWidth().height(64.dp).padding(top = 8.dp),
                            resourceId = R.drawable.bg_item_invest_point,
                            url = subTitle,
                            description = title
                        )
                    }
                }
                item {
                    // The two br tags give three lines, which maxLines = 3 allows. If a line wraps
                    // on a narrow screen, the text past the third line is cut.
                    Text(
                            text = AnnotatedString.fromHtml("<b>ポイントサイト</b>から" + "<br>" + "<b>ポイントを獲得</b>しましょう" + "<br>" + "（※20歳以上は無料登録）"),
                               maxLines = 3,
                            style = typography.subtitle2,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth().padding(8.dp))
                }

            item {
                // Expanded: the button is active and its label fills the resource's format with
                // totalPoint. With rows of 100 and 250 points, the value passed is 350. Collapsed:
                // the button is inactive and shows the hint resource.
                val (investActive, amount) = if (isExpanded.value) {
                    Pair(true, String.format(stringResource(R.string.point_label_with_value), totalPoint.value))
                } else {
                    Pair(false, stringResource(R.string.point_invest_hint))
                }
                // The button is clickable only while active. It always calls onToggle(true), never
                // false. indication = null removes the press ripple.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .width(280.dp)
                        .defaultMinSize(minHeight = 40.dp)
                        .background(
                            color = if (investActive)
                                colorSuccess
                            else
                                colorPrimary,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = colorBorder,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .clickable(
                            enabled = investActive,
                            onClick = { onToggle(true) },
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        )
                        .padding(horizontal = 16.dp),
                ) {
                    Text(
                        text = amount,
                        style = TextStyle(
                            fontFamily = fontFamilyOswald,
                            fontWeight = FontWeight(500),
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            color = colorTextSecondary
                        ),
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            item {
                // Clicking anywhere in this column flips isExpanded, with no ripple.
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = colorTextSecondary
                ) {
                    Column(
                        Modifier.fillMaxWidth().clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() }
                        ) {
                            isExpanded.value = !isExpanded.value
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        //Row 1
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 18.dp, horizontal = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_money),
                                contentDescription = "investing_point",
                                modifier = Modifier.size(18.dp, 18.dp)
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = "投資額",
                                textAlign = TextAlign.Justify,
                                style = typography.h5
                            )
                            // The weighted spacer takes the free width, pushing the sum and the
                            // calculator icon to the right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            // This adds up the points of every row, checked or not. With rows of
                            // 100 (checked) and 250 (unchecked), the value passed is 350.
                            Text(
                                text = String.format(
                                    stringResource(R.string.point_label_with_value),
                                    investState.sumOf { it.pointType.points }
                                ),
                                textAlign = TextAlign.Justify,
                                modifier = Modifier
                                    .padding(end = 8.dp),
                                style = TextStyle(
                                    fontFamily = fontFamilyOswald,
                                    color = colorLink
                                )
                            )
                            //Calculate icon
                            Image(
                                painter = painterResource(id = R.drawable.ic_calculate),
                                contentDescription = "investing_point",
                                modifier = Modifier
                                    .size(width = 16.dp, height = 16.dp)
                            )
                        }
                        //End of Row 1
                        if (isExpanded.value) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The last row gets no divider. With three rows, indices 0 and 1
                                // have one and index 2 does not. The row's flipped copy is ignored
                                // here, and onClick gets the original point.
                                investState.forEachIndexed { index, point ->
                                    PointInvestRowItem(
                                        vendorName = subTitle,
                                        item = point,
                                        onCheckedChange = { onClick(point, index) },
                                        showDivider = index < investState.lastIndex
                                    )
                                }
                            }
                        }
                    }
                }
            }

            item {
                // Hidden while collapsed and when no row is checked, which includes an empty list.
                if (isExpanded.value && investState.any { it.isChecked }) {
                    // The centred text and the end-aligned icon share this Box, so the icon sits
                    // over the right side of the text's row. The whole width opens the detail.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = true, onClick = {
                                onShowInvestFormDetail()
                            })
                            .padding(vertical = 16.dp),
                    ) {
                        Text(
                            text = "投資先項目を確認する",
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                color = colorSuccess,
                                fontSize = 16.sp,
                                lineHeight = 22.4.sp,
                                fontWeight = FontWeight(600),
                                fontFamily = fontFamilyOswald
                            ),
                                modifier = Modifier.align(Alignment.Center)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_invest_detail),
                            contentDescription = "invest_detail",
                            modifier = Modifier
                                .size(width = 34.dp, height = 36.dp).align(Alignment.CenterEnd)
                        )
                    }
                }
            }
        }
    }
    }
}

/**
 * Draws one point-type row: an icon, the title, the amount and a check image. A tap is accepted
 * only when the row has more than 0 points, so rows with 0 or negative points cannot be toggled.
 * The tap builds a copy with isChecked flipped and passes it to onCheckedChange. The item itself
 * is never changed, so the checkmark only moves once the caller replaces the item in its list.
 */
@Composable
private fun PointInvestRowItem(vendorName: String, item: PointTypeWithCheck, showDivider: Boolean, onCheckedChange: (PointTypeWithCheck) -> Unit) {
 Row (
     modifier = Modifier
         .fillMaxWidth()
         .padding(top = 16.dp)
         .clickable(
             interactionSource = remember { MutableInteractionSource() },
             indication = null,
             enabled = item.pointType.points > 0,
             onClick = {
                 val newItem = item.copy(isChecked = !item.isChecked)
                 onCheckedChange(newItem)
             }
         ),
     verticalAlignment = Alignment.CenterVertically
 ) {
     // Runs on every composition of the row, so it logs again on each recomposition.
     Logger.log("iconurl " + item.pointType.iconUrl)

     // A 24dp icon from the point type's url, with icon_walking given as the resource id and the
     // title as the description.
     ImageWithUrl(
         modifier = Modifier
             .padding(top = 0.dp, end = 4.dp, bottom = 16.dp).size(24.dp),
         url = item.pointType.iconUrl,
         resourceId = R.drawable.icon_walking,
         description = item.pointType.title
     )
     // The per-row amount goes through formatIntWithCommas before it is formatted. The totals elsewhere
     // pass the raw sum to the same string resource.
     val pointStr = String.format(stringResource(R.string.point_label_with_value), item.pointType.points.formatIntWithCommas())

     Column (verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start) {
         Row(
             modifier = Modifier.padding(bottom = 16.dp),
             verticalAlignment = Alignment.Top
             ) {
             Text(
                 text = item.pointType.title,
                 style = TextStyle(
                     fontSize = 14.sp,
                     lineHeight = 21.56.sp,
                     fontFamily = fontFamilyBold,
                     fontWeight = FontWeight(400),
                     color = colorHint,
                     letterSpacing = 0.14.sp
                 )
             )
             Spacer(modifier = Modifier.weight(1f))
             Text(
                 modifier = Modifier.padding(top = 0.dp, end = 8.dp ),
                 text = pointStr,
                 style = TextStyle(
                     fontSize = 16.sp,
                     lineHeight = 24.sp,
                     fontFamily = fontFamilyOswald,
                     fontWeight = FontWeight(400),
                     color = colorHint,
                     letterSpacing = 0.32.sp
                 )

             )
             // The checked or unchecked drawable is chosen from item.isChecked at composition
             // time.
             Image(
                         painter = painterResource(if (item.isChecked)
                         R.drawable.ic_checked else R.drawable.ic_not_checked),
                         contentDescription = item.pointType.title,
                     )
         }
         // The divider sits inside the text column, so it spans the title area only and not the
         // icon.
         if(showDivider){
             Divider(color = colorPlaceholder, thickness = 1.dp)
         }
     }
 }
}

/**
 * Lists the rows in a rounded card. The card gets a 1dp colorBorder outline when any row is
 * checked, and a 0dp transparent stroke otherwise, including for an empty list. Unlike
 * InvestPointView, it forwards the row's flipped copy together with its index, so onClick receives
 * the new checked state. Every row except the last gets a divider; a single row gets none.
 */
@Composable
internal fun SubPointsView(
    state: List<PointTypeWithCheck>,
    title: String,
    onClick: (PointTypeWithCheck, Int) -> Unit
) {
    val hasChecked = state.any { it.isChecked }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorTextSecondary,
        border = if (hasChecked)
            BorderStroke(1.dp, colorBorder)
        else
            BorderStroke(0.dp, Color.Transparent)
    ) {
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            state.forEachIndexed { index, point ->
                PointInvestRowItem(
                    vendorName = title,
                    item = point,
                    onCheckedChange = {
                        onClick(it, index)
                    },
                    showDivider = (index < state.size -1)
                )
            }
        }
    }
}
/**
 * Shows the string for resTitleId as an 11sp caption with 8dp of space below it.
 */
@Composable
internal fun SubTitleForPointInvest(resTitleId: Int) {
    Text(
        modifier = Modifier.padding(bottom = 8.dp),
        text = stringResource(resTitleId),
        style = TextStyle(
            fontSize = 11.sp,
            lineHeight = 16.sp,
            fontFamily = fontFamilyOswald,
            fontWeight = FontWeight(500),
            color = colorHint,
        )
    )
}
