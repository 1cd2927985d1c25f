/*
 * Turns daily step summaries into pie chart states and exposes them as a state flow that starts
 * empty. initState maps each day against the goal in GlobalItemCache, then emits the whole list,
 * which replaces the previous one.
 */
package calendar.body

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zenrinex.GlobalItemCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import steps.summary.DayStepSummary

class CalendarBodyViewModel : ViewModel() {
    private val mutableSummaries = MutableStateFlow(listOf<PieChartCalendarItemState>())
    val summaries: Flow<List<PieChartCalendarItemState>> = mutableSummaries.asStateFlow()

    /**
     * Each call launches its own coroutine, and the goal is read when mapping runs.
     */
    fun initState(dailySummary: List<DayStepSummary>) {
        viewModelScope.launch {
            // A goal of zero makes the divisor zero, so the sweep becomes infinite, or NaN for
            // zero steps.
            val summaries = dailySummary.map {
                // The divisor reduces to dailyGoalSteps, so the sweep is steps / dailyGoalSteps * 360
                // degrees. For example, 5000 of 10000 gives 180, and days past the goal exceed
                // 360.
                PieChartCalendarItemState(
                    stepsAmount = it.steps,
                    sweepAngle = it.steps.toFloat().run {
                        (this * 100) / (this + (GlobalItemCache.dailyGoalSteps.toFloat() - this)) * 360f / 100
                    },
                    isGoalReached = it.steps >= GlobalItemCache.dailyGoalSteps,
                    date = it.date
                )
            }
            // If calls overlap, the list emitted last wins.
            mutableSummaries.emit(summaries)
        }
    }

}
