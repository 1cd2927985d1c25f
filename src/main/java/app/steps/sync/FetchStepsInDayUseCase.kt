/*
 * A suspending action on a date that returns nothing; create builds the repository-backed
 * implementation.
 */
package app.steps.sync

import steps.summary.StepsRepository
import java.time.LocalDate

interface FetchStepsInDayUseCase : suspend (LocalDate) -> Unit {

    companion object{
        fun create(stepsRepository: StepsRepository): FetchStepsInDayUseCase {
            return FetchStepsInDayUseCaseImpl(stepsRepository)
        }
    }
}
