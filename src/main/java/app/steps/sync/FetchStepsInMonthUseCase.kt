/*
 * A suspending function type that maps a month to its step summary.
 */
package app.steps.sync

import steps.summary.MonthStepSummary
import java.time.YearMonth

interface FetchStepsInMonthUseCase : suspend (YearMonth) -> MonthStepSummary
