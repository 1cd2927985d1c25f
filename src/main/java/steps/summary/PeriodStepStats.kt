/*
 * Per-day stats for a date span, together with a first-month flag.
 */
package steps.summary

import java.time.LocalDate

data class PeriodStepStats(
        val dateStart: LocalDate,
        val dateEnd : LocalDate,
        val firstMonth: Boolean,
        val dailyStepStats: List<DayStepStats>
)
