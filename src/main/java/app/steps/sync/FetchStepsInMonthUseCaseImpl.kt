/*
 * Answers a month's step summary by logging a line and then delegating straight to the repository,
 * with no caching or reshaping of the result here.
 */
package app.steps.sync

import logging.Logger
import steps.summary.MonthStepSummary
import steps.summary.StepsRepository
import java.time.YearMonth

class FetchStepsInMonthUseCaseImpl(
    private val stepsRepository: StepsRepository,
) : FetchStepsInMonthUseCase {

    override suspend fun invoke(month: YearMonth): MonthStepSummary {
        Logger.log("FetchStepsInMonthUseCase call calendar matrix api")
        return stepsRepository.getMonthSummary(month)
    }
}
