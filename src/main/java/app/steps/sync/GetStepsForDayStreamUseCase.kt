/*
 * Exposes a day's step statistics as a flow of resource states, with nullable data.
 */
package app.steps.sync

import kotlinx.coroutines.flow.Flow
import steps.summary.DayStepStats
import common.Resource
import java.time.LocalDate

interface GetStepsForDayStreamUseCase {
    fun fetchStepsForDayStream(day:LocalDate): Flow<Resource<DayStepStats?>>
}
