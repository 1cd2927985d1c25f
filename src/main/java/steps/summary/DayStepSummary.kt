/*
 * Lighter per-day summary whose start is a LocalDateTime with no zone.
 */
package steps.summary

import java.time.LocalDate
import java.time.LocalDateTime

data class DayStepSummary(
        val date: LocalDate,
        val dateStart: LocalDateTime,
        val totalSteps: Long,
        val steps: Long
)
