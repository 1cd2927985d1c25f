/*
 * Holds the calendar screen's state: the shown month, its dates, that month's step summary and its
 * point providers.
 */
package app.calendar

import app.ui.util.toYearMonth
import com.lordetro.moneystep.features.steps.data.api.entity.PointProviders
import java.time.LocalDate
import java.time.YearMonth
import steps.summary.MonthStepSummary

/**
 * Starts on the month of today's date, with no dates, summary or providers yet.
 */
data class ScreenData(
    val currentMonth: YearMonth = LocalDate.now().toYearMonth(),
    val currentDates: List<LocalDate> = emptyList(),
    val currentMonthSummary: MonthStepSummary? = null,
    val currentPointProviders: List<PointProviders> = emptyList()
)
