/*
 * Chooses a start point, fetches the health service's steps per day from then until now, and
 * uploads them. It then records now as the new last sync.
 */
package sync

import app.steps.sync.SyncStepsIfNeededUseCase
import app.steps.sync.FetchStepsFromHealthServiceUseCase
import appupdate.ClockProvider
import appupdate.invoke
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import logging.Logger
import steps.summary.StepsRepository

/**
 * Uploads the health service's steps from the last sync (its hour again, as the backend replaces
 * whole hours) until now. Without a last sync, only a user-confirmed call (after linking) syncs,
 * from the start of the day seven days ago.
 */
class SyncStepsIfNeededUseCaseImpl(
    private val stepsRepository: StepsRepository,
    private val fetchStepsFromHealthServiceUseCase: FetchStepsFromHealthServiceUseCase,
    private val clockProvider: ClockProvider,
) : SyncStepsIfNeededUseCase {

    override suspend fun invoke(userConfirmed: Boolean) {
        val lastSync = stepsRepository.getLastSyncTime()
        if (lastSync == null && !userConfirmed) {
            Logger.log("SyncStepsIfNeededUseCase not linked yet, nothing to sync")
            return
        }
        clockProvider {
            val now = ZonedDateTime.now()
            // Example: a last sync at 10:42 restarts at 10:00. With no last sync, at 15:20 on a
            // Wednesday the start is the previous Wednesday at 00:00.
            val start = lastSync?.truncatedTo(ChronoUnit.HOURS)
                ?: now.truncatedTo(ChronoUnit.DAYS).minusDays(7)
            Logger.log("SyncStepsIfNeededUseCase sync since $start until $now")
            val days = fetchStepsFromHealthServiceUseCase.fetchSteps(start, now)
            stepsRepository.syncDays(days)
            // Stored only after syncDays returns, so a failed fetch or upload leaves the old mark.
            // The next call then covers the same hours again.
            stepsRepository.setLastSyncTime(now)
        }.getOrThrow()
    }
}
