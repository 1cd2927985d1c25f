/*
 * Month-level step totals with distance, calories, point providers, a first-month flag and one
 * DayStepSummary for each listed day.
 */
package steps.summary

import com.lordetro.moneystep.features.steps.data.api.entity.PointProviders
import java.time.YearMonth

data class MonthStepSummary(
        val points: Long,
        val steps: Long,
        val totalSteps: Long,
        val distance: Double,
        val pointProviders: List<PointProviders>,
        val totalCalories: Double,
        val yearMonth: YearMonth,
        val firstMonth: Boolean,
        val dailyStepSummary: List<DayStepSummary>
)
