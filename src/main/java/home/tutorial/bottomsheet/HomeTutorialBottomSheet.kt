/*
 * Bottom-sheet body with a drag handle and two tappable option rows, both reporting through the
 * view model's onOptionClick with different analytics labels. The view model's helpdeskUrl flow is
 * collected while the sheet is in composition. Each non-empty URL is first acknowledged with
 * onHelpdeskOpened and then handed to onHelpdeskUrl. HomeTutorialOptionBottomSheetItem is the
 * shared row: a clickable surface with an icon and a bold label taken from the same string
 * resource.
 */
package home.tutorial.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.colorDanger
import app.theme.colorHint
import app.theme.colorNeutral
import app.theme.fontFamilyNoto
import app.theme.typography
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import org.koin.androidx.compose.koinViewModel

/**
 * koinViewModel resolves the view model scoped to the nearest ViewModelStoreOwner, so
 * recomposition reuses the same instance.
 */
@Composable
fun HomeTutorialBottomSheetContent(
    onHelpdeskUrl: (String) -> Unit,
    viewModel: HomeTutorialViewModel = koinViewModel(),
) {
    // Forwards each non-empty URL published by the view model to the caller.
    LaunchedEffect(viewModel.helpdeskUrl) {
        // collectLatest cancels the handling of one URL as soon as a newer one arrives. Because
        // the effect is keyed on the flow instance, a new flow object restarts collection.
        viewModel.helpdeskUrl.collectLatest {
            // Null and empty values are dropped here, so the caller only ever receives a non-empty
            // string.
            it?.let {
                if (it.isNotEmpty()) {
                    Logger.instance.log("HomeTutorialBottomSheetContent helpdesk url $it")
                    // The view model is notified before the caller's handler runs, once for each
                    // forwarded URL.
                    viewModel.onHelpdeskOpened()
                    onHelpdeskUrl(it)
                }
            }
        }
    }
    // The top corners are rounded with a 32dp radius, and the Column inside paints its own
    // background colour over the surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
    ) {
        // Children stack from the top-left; the 44dp bottom padding is the only space below the
        // second option.
        Column(
            modifier = Modifier
                .background(colorDanger)
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 44.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Height and thickness are both 2dp, so the line fills its box exactly.
            Divider(
                modifier = Modifier
                    .height(2.dp)
                    .width(48.dp),
                color = colorNeutral,
                thickness = 2.dp
            )
            // Each row gets 16dp of top padding, which spaces it from the handle or from the row
            // above.
            HomeTutorialOptionBottomSheetItem(
                modifier = Modifier
                    .padding(top = 16.dp),
                iconRes = R.drawable.icon_walking,
                textRes = R.string.home_tutorial_bottomsheet_walk_option
            ) {
                // Both options call the same view model method and differ only in their analytics
                // label.
                viewModel.onOptionClick(
                    analyticsData = mapOf(
                        "label" to "stepcheckandroid"
                    )
                )
            }
            // Same as the row above but with the point-goal icon and label; a tap sends the label
            // "pointcheck".
            HomeTutorialOptionBottomSheetItem(
                modifier = Modifier
                    .padding(top = 16.dp),
                iconRes = R.drawable.point_goal_ms_icon,
                textRes = R.string.home_tutorial_bottomsheet_point_option,
            ) {
                viewModel.onOptionClick(
                    analyticsData = mapOf(
                        "label" to "pointcheck"
                    )
                )
            }
        }
    }
}

/**
 * The Surface overload that takes onClick is marked experimental in Material, which is why the
 * opt-in is needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeTutorialOptionBottomSheetItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit
) {
    // Surface with onClick handles the click and its ripple inside the 8dp shape. contentColor
    // gives colorHint to the Icon tint and to the Text wherever its style leaves the colour unset.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.Transparent,
        contentColor = colorHint,
        elevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is also the icon's content description. Padding applied after size(32dp)
            // comes out of the 32dp, so the icon is drawn 26dp wide with a 6dp gap before the
            // label.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(textRes),
                modifier = Modifier
                    .size(32.dp)
                    .padding(end = 6.dp)
            )
            // Only weight and family change from body1; size and the other attributes stay as the
            // theme sets them.
            Text(
                text = stringResource(textRes),
                style = typography.body1.copy(
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamilyNoto
                )
            )
        }
    }
}
