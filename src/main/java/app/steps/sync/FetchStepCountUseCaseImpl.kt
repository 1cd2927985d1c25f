package app.steps.sync

import steps.summary.HourStepsRepository
import java.time.ZonedDateTime

internal class FetchStepCountUseCaseImpl(
    private val healthService: HourStepsRepository,
) : FetchStepCountUseCase {

    override suspend fun fetchStepCount(
        start: ZonedDateTime,
        endInclusive: ZonedDateTime,
    ): Int {
        // The range is passed unchanged, so the repository decides whether the end bound is
        // inclusive.
        return healthService.getStepCount(start, endInclusive)
    }
}
