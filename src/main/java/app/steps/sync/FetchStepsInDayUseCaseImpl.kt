/*
 * Implements FetchStepsInDayUseCase by handing the given date to StepsRepository.syncDaySteps,
 * adding no state, checks or result of its own.
 */
package app.steps.sync

import steps.summary.StepsRepository
import java.time.LocalDate

internal class FetchStepsInDayUseCaseImpl(private val stepsRepository: StepsRepository) : FetchStepsInDayUseCase {

    /**
     * Only triggers a sync and returns nothing, so readers must query the repository for the
     * results.
     */
    override suspend fun invoke(date: LocalDate) {
        stepsRepository.syncDaySteps(date)
    }
}
