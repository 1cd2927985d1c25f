/*
 * Passes the repository's per-day flow through. Each Success is rebuilt with the same data, and
 * every other Resource state is emitted unchanged.
 */
package app.steps.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import steps.summary.DayStepStats
import steps.summary.StepsRepository
import common.Resource
import java.time.LocalDate

class GetStepsForDayStreamUseCaseImpl(private val repository: StepsRepository) :
    GetStepsForDayStreamUseCase {
    override fun fetchStepsForDayStream(day: LocalDate): Flow<Resource<DayStepStats?>> {
        // Nothing is filtered or added, so emissions match the repository flow one for one.
        return repository.dayStepsFlow(day).map { result ->
            when (result) {
                is Resource.Success -> Resource.Success(result.data)
                else -> result
            }
        }
    }
}
