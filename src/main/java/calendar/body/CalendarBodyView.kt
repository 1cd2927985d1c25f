/*
 * Draws a month as a grid of pie chart days. The dates are split into rows of seven, and each row
 * is a LazyRow. Days in the shown month get a chart item, and other days get a fixed-width gap.
 * The chart data comes from the view model, which is re-seeded whenever daySteps changes.
 */
package calendar.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import charts.PieChartCalendarItem
import steps.summary.DayStepSummary
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun CalendarBodyView(
    currentDates: List<LocalDate>,
    currentMonth: YearMonth,
    daySteps: List<DayStepSummary>,
    onDayClick: (date: LocalDate) -> Unit,
    viewModel: CalendarBodyViewModel = koinViewModel() ,

) {
    // Starts as an empty list, so items show no chart data until initState emits.
    val summaries = viewModel.summaries.collectAsState(emptyList())
    // Keyed on daySteps, so the summaries are rebuilt only when that list changes by equality, not
    // on every recomposition.
    LaunchedEffect(key1 = daySteps) { viewModel.initState(daySteps) }

    // Each chunk of seven becomes one row, so a date count not divisible by seven leaves a shorter
    // last row.
    currentDates.chunked(7).forEach { chunk ->
        LazyRow(
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth()
        ){
            items(chunk) { date ->
                if (date.month == currentMonth.month) {
                    // Matches the summary by exact date, so a day with no summary gets null. Days
                    // after today are passed as disabled.
                    PieChartCalendarItem(
                        summaries.value.find { it.date == date },
                        date.dayOfMonth,
                        isEnabled = date <= LocalDate.now()
                    )
                    { onDayClick(date) }
                }
                else {
                    // Fills the slot of a day outside the month so the other items in the row keep
                    // their positions.
                    Spacer(Modifier.width(36.dp))
                }
            }
        }
    }

}
