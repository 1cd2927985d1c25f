/*
 * Holds one day's activity totals, plus a memo and its per-hour step counts.
 */
package app.home

import java.time.LocalDate

data class DayData(
    val day: LocalDate,
    val points: Long,
    val steps: Long,
    val totalSteps: Long,
    val distance: Double,
    val caloriesBurnt: Double,
    val memo: String,
    val hourData: List<HourData>
)
