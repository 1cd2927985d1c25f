/*
 * Per-day step record holding points, total and counted steps, fit data, an hourly breakdown and
 * an ignoreSync flag.
 */
package steps.summary

import java.time.LocalDate
import java.time.ZonedDateTime

data class DayStepStats(
        val points: Long,
        val date : LocalDate,
        val dateStart : ZonedDateTime,
        val totalSteps : Long,
        val steps: Long,
        val fitStats: FitStats,
        val hourStepStats: List<HourSteps>,
        val ignoreSync: Boolean
)
