/*
 * Builds the month summary card shown under the calendar. Collapsed, it shows points, steps,
 * distance and calories. After the arrow is tapped, it adds a panel listing points per provider
 * and the month's step progress toward the cached goal. Every number passes through Formatters
 * before display. CommonCardViewWithBackGroundColor frames both the outer card and the inner
 * panel, while getCalendarCardTextStyle and TextValueWithMetric keep the numeric text in one
 * Oswald style. Nothing here fetches data: the summary and providers come from the caller and the
 * goal from GlobalItemCache.
 */
package app.calendar

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zenrinex.GlobalItemCache
import app.point.PointValueRow
import app.theme.colorBorder
import app.theme.colorDanger
import app.theme.colorHint
import app.theme.colorInfo
import app.theme.colorOverlay
import app.theme.colorTextPrimary
import app.theme.fontFamilyOswald
import app.theme.ExtraLightOswaldTextView
import app.theme.RegularOswaldTextView
import com.lordetro.moneystep.features.steps.data.api.entity.PointProviders
import com.lordetro.moneystep.whitelabel.R
import steps.summary.MonthStepSummary
import format.Formatters

/**
 * Month summary card: a header with points, steps, distance and calories, plus a tap-to-expand
 * breakdown of points per provider and step progress.
 */
@Composable
fun CalendarGoalCardViewSmall(monthData: MonthStepSummary, pointProviders: List<PointProviders>) {
    // Expanded state lives in remember, not rememberSaveable, so it survives recomposition but
    // resets to collapsed when the composable leaves and re-enters composition.
    var isExpanded by remember { mutableStateOf(false) }

    // The outer card passes no modifier, so it gets the default full width with 16dp above and
    // below, on colorInfo.
    CommonCardViewWithBackGroundColor(backgroundColor = colorInfo) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // In the header row the points group sits on the left, and a column fills the
            // remaining width with steps, distance, calories and the arrow centred in it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 6.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The coin icon, count and label are each centred vertically, so the text lines up
                // on the icon's centre rather than on its top.
                Row(verticalAlignment = Alignment.Top) {
                    Image(
                        painter = painterResource(R.drawable.icon_coin_small),
                        contentDescription = "coin",
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                    // The 16/16 style keeps this line exactly as tall as its text.
                    Text(
                        text = Formatters.formatCount(monthData.points),
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .align(Alignment.CenterVertically),
                        style = getCalendarCardTextStyle(16, 16)
                    )
                    // The label uses the same 16 size as the count beside it.
                    RegularOswaldTextView(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        textToDisplay = stringResource(R.string.points_label),
                        fontSize = 16,
                        isMediumWeight = true
                    )
                }

                // fillMaxWidth here takes whatever width the points group leaves over, and the
                // values row below is centred in that space.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    // The values row centres inside the column, so spare width splits evenly on
                    // both sides.
                    Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        // Steps is the largest value in the row, at 16sp, with 10dp after it.
                        TextValueWithMetric(
                            Modifier.padding(end = 10.dp),
                            16,
                            16,
                            Formatters.formatCount(monthData.steps),
                            R.string.home_progress_steps
                        )
                        // Distance and calories are bottom-aligned at 11sp, so they line up under
                        // the 16sp step count.
                        TextValueWithMetric(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .align(Alignment.Bottom),
                            fontSize = 11,
                            lineHeight = 11,
                            text = Formatters.formatDistance(monthData.distance),
                            metricRes =  R.string.home_km_value
                        )
                        // A 1dp-wide vertical rule separates distance from calories.
                        Divider(
                            color = colorOverlay,
                            modifier = Modifier
                                .height(20.dp)
                                .width(1.dp)
                                .align(Alignment.CenterVertically)
                        )
                        // Calories mirror distance with 4dp on both sides, so the divider sits
                        // between equal gaps.
                        TextValueWithMetric(
                            modifier = Modifier
                                .padding(start = 4.dp, end = 4.dp)
                                .align(Alignment.Bottom),
                            fontSize = 11,
                            lineHeight = 11,
                            text = Formatters.formatCalories(monthData.totalCalories),
                            metricRes =  R.string.home_kcl_value
                        )

                        // The arrow points down while collapsed and up while expanded, showing
                        // what a tap will do.
                        val image = if (!isExpanded) {
                            painterResource(R.drawable.icon_arrow_bottom)
                        } else {
                            painterResource(R.drawable.icon_arrow_up)
                        }

                        // The arrow is the only tap target; taps elsewhere on the card do not
                        // toggle the breakdown.
                        Image(
                            painter = image,
                            contentDescription = "Open",
                            modifier = Modifier
                                .clickable {
                                    isExpanded = !isExpanded
                                }
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }

            // The breakdown is composed only while expanded. Collapsing removes it from
            // composition rather than hiding it.
            if (isExpanded){
                // This rule spans the card inside 16dp side insets and 8dp above and below,
                // separating the header from the breakdown.
                Divider(
                    color = colorTextPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                )

                // The expanded panel receives the same summary and provider list that the card was
                // given.
                CalendarGoalExpandedView(monthData, pointProviders)
            }

        }
    }



}

/**
 * Expanded breakdown. Its own modifier overrides the card's default 16dp vertical padding, so only
 * the sides and bottom are inset.
 */
@Composable
private fun CalendarGoalExpandedView(monthData: MonthStepSummary, pointProviders: List<PointProviders>) {
        CommonCardViewWithBackGroundColor(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            backgroundColor = colorDanger
        ) {
            // The 16dp padding applies on every side of the panel's content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {

                // calendar_bottom_sheet_total takes the formatted point total as its only
                // argument.
                Text(
                    text = stringResource(R.string.calendar_bottom_sheet_total, Formatters.formatCount(monthData.points)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    style = TextStyle(
                        color = colorHint,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamilyOswald,
                        lineHeight = 38.sp
                    )
                )

                // last() throws on an empty list. Here it only runs inside forEach, so an empty
                // list just renders no provider rows.
                if (pointProviders.isNotEmpty()) {
                    // Each row except the last gets 10dp below it. With three providers, the first
                    // two get 10dp and the third 0dp. The check uses !=, which is equals, so any
                    // entry equal to the last one also gets 0dp.
                    pointProviders.forEach { provider ->
                        PointValueRow(
                            modifier = Modifier
                                .padding(bottom = if (provider != pointProviders.last()) 10.dp else 0.dp)
                                .fillMaxWidth(),
                            type = provider.pointsType,
                            amount = Formatters.formatAmount(provider.pointsAmount)
                        )
                    }
                }

                // This rule separates the provider rows from the step progress.
                Divider(
                    color = colorTextPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                )

                // Step progress comes last, with 8dp above it and 16dp below to close the panel.
                CalendarStepGoalViewWithProgressBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 16.dp),
                    monthData
                )
            }
        }

}

/**
 * Shows the month's steps against the monthly goal read from GlobalItemCache, as text and as a
 * bar.
 */
@Composable
private fun CalendarStepGoalViewWithProgressBar(modifier: Modifier = Modifier, monthData: MonthStepSummary) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.Top) {
            // The step count is 24sp, and the goal text beside it is bottom-aligned to sit on the
            // same baseline area.
            RegularOswaldTextView(
                fontSize = 24,
                textToDisplay = Formatters.formatCount(monthData.steps),
                isMediumWeight = false
            )

            ExtraLightOswaldTextView(
                modifier = Modifier.align(Alignment.Bottom),
                textToDisplay = stringResource(R.string.calendar_monthly_steps_label, Formatters.formatCount(GlobalItemCache.monthlyGoalSteps)),
                fontSize = 12,
                isMediumWeight = false,
            )
        }

        // steps is converted to Float before dividing; in integer division any total below the
        // goal would give 0. For example, 150000 steps against a goal of 300000 gives 0.5.
        LinearProgressIndicator(
            progress = monthData.steps.toFloat() / GlobalItemCache.monthlyGoalSteps,
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp)),
            color = colorBorder,
            trackColor = colorTextPrimary,
            strokeCap = StrokeCap.Butt
        )
    }
}

/**
 * Shared rounded card with a flat look (elevation 0). The background defaults to colorDanger
 * unless a caller passes another colour.
 */
@Composable
fun CommonCardViewWithBackGroundColor(
    modifier: Modifier? = null,
    backgroundColor: Color = colorDanger,
    content: @Composable () -> Unit,
) {
    // A null modifier gets full width plus 16dp above and below. Any modifier passed in replaces
    // that default entirely rather than adding to it, so callers must supply their own width and
    // padding.
    Card(
        modifier = modifier
            ?: Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        content()
    }
}

/**
 * Value followed by its unit. The unit is fixed at 10sp and aligned to the row bottom, so it sits
 * low beside a larger number.
 */
@Composable
private fun TextValueWithMetric(
    modifier: Modifier = Modifier,
    fontSize: Int,
    lineHeight: Int,
    text: String,
    @StringRes metricRes: Int
) {
    // Top is the row default here, and the unit text overrides it with Alignment.Bottom.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = text,
            style = getCalendarCardTextStyle(fontSize, lineHeight)
        )
        // The unit comes from the resource id, so callers format only the number.
        ExtraLightOswaldTextView(
            Modifier.align(Alignment.Bottom),
            stringResource(metricRes),
            fontSize = 10,
            isMediumWeight = false
        )
    }
}

/**
 * Sizes arrive as plain Ints and are read as sp. Callers pass matching font size and line height,
 * for example 16/16, to keep the line box no taller than the glyphs.
 */
@Composable
fun getCalendarCardTextStyle(fontSize: Int, lineHeight: Int): TextStyle {
    // Only colour, size, family and line height are set, so the weight stays at the TextStyle
    // default.
    return TextStyle(
        color = colorHint,
        fontSize = fontSize.sp,
        fontFamily = fontFamilyOswald,
        lineHeight = lineHeight.sp
    )
}
