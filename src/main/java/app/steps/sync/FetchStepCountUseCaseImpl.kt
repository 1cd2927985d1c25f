package app.steps.sync

import steps.summary.HealthService
import java.time.ZonedDateTime

internal class FetchStepCountUseCaseImpl(
    private val healthService: HealthService,
) : FetchStepCountUseCase {

    override suspend fun fetchStepCount(
        start: ZonedDateTime,
        endInclusive: ZonedDateTime,
    ): Int {
        // The range is passed unchanged, so the health service decides whether the end bound is
        // inclusive.
        return healthService.getStepCount(start, endInclusive)
    }
}
