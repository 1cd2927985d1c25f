/*
 * Compares the seven calendar days ending yesterday between the health service and the local
 * repository, and passes the days that need it to syncDays. The window is fetched from the health
 * service, and the same span is read locally and indexed by date. Each fetched day is then kept if
 * it is missing locally, or if its hourly total is higher than the stored total and the day is not
 * flagged ignoreSync. All of this runs inside enforceUpdateAppUseCase while a one-permit semaphore
 * is held, and the permit is released on both success and failure before getOrThrow rethrows.
 */
package app.steps.sync

import appupdate.EnforceUpdateAppUseCase
import appupdate.invoke
import kotlinx.coroutines.sync.Semaphore
import logging.Logger
import steps.summary.DaySteps
import steps.summary.DayStepStats
import steps.summary.HourBucket
import steps.summary.StepsRepository
import java.time.LocalDate
import java.time.Period
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * [SevenDaysCheckSyncStepsUseCaseImpl]
 * Checks the last 7 days against the health service data
 * and syncs the days that are missing locally or have fewer steps locally.
 */
class SevenDaysCheckSyncStepsUseCaseImpl(
    private val stepsRepository: StepsRepository,
    private val fetchStepsFromHealthServiceUseCase: FetchStepsFromHealthServiceUseCase,
    private val enforceUpdateAppUseCase: EnforceUpdateAppUseCase,

    ) : SevenDaysCheckSyncStepsUseCase {

    /**
     * Serialises overlapping invoke calls on this instance; the permit is taken before the block
     * and is given back only in onFailure or onSuccess.
     */
    private val syncMutex = Semaphore(1)

    override suspend operator fun invoke() {

        syncMutex.acquire()
        Logger.instance.d("SevenDaysCheckSyncStepsUseCase starting SevenDaysCheckSyncStepsUseCase")
        enforceUpdateAppUseCase {
            //Get all stats from health service
            val yesterday = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).minusSeconds(1L)
            val past = yesterday.minusDays(6L).plusSeconds(1L)
            val daysStep: List<DaySteps> =
                fetchStepsFromHealthServiceUseCase.fetchSteps(start = past, endInclusive = yesterday)
            //Get all data from owned storage.
            val startDate = past.toLocalDate()
            // Period.between excludes its end date, so for days 3 to 9 this is six days, not
            // seven.
            val period = Period.between(past.toLocalDate(), yesterday.toLocalDate())
            // getOrThrow turns a failed local read into an exception thrown inside the block, so
            // nothing is compared or synced.
            val localStats = stepsRepository.getPeriodStepStats(startDate = startDate, period = period).getOrThrow()
            //Convert to map,
            val localStatsByDate = LinkedHashMap<LocalDate, DayStepStats>()
            // If two entries share a date, the later one overwrites the earlier one in the map.
            localStats.dailyStepStats.forEach { day ->
                localStatsByDate[day.date] = day
            }
            //Detect differences.
            val syncLocalData = ArrayList<DaySteps>()
            daysStep.forEach { day ->
                //não existe el día?
                val localDay: DayStepStats? = localStatsByDate[day.date]
                val need2Sync =
                    if (localDay == null) {
                        //el día no existe, .. sincronizar.
                        Logger.instance.d("SevenDaysCheckSyncStepsUseCase Day does not exist yet ${day.date}")
                        //el día no existe?
                        true
                    } else {
                        // Sums the hourly steps into a Long starting at zero, so a day with no
                        // buckets totals 0.
                        val stepsGoogle = day.hourBuckets.fold(0L,{ steps:Long, hoursStep : HourBucket -> steps + hoursStep.steps  })
                        //los pasos son diferentes?
                        Logger.instance.info("SevenDaysCheckSyncStepsUseCase ${day.date}: GoogleFit($stepsGoogle) vs  Our total (${localDay.totalSteps})")

                        //Google steps is > than our app steps and is NOT marked to ignore.
                        (!localDay.ignoreSync && stepsGoogle > localDay.totalSteps)
                    }
                if (need2Sync) {
                    syncLocalData.add(day)
                }
            }
            //Sync
            if (syncLocalData.isEmpty()) {
                Logger.instance.d("SevenDaysCheckSyncStepsUseCase - nothing to sync")
                // Returns from the lambda normally rather than throwing, leaving invoke through
                // the onSuccess path.
                return@enforceUpdateAppUseCase
            }

            val dates = syncLocalData.map { it.date }
            Logger.instance.info("SevenDaysCheckSyncStepsUseCase: $dates")
            // Only the days selected above are passed; days that already match or are ignored are
            // left untouched.
            stepsRepository.syncDays(syncLocalData)
        }.onFailure { e ->
            Logger.instance.warn(
                e,
                "SevenDaysCheckSyncStepsUseCase Failure ${e.message}- Releasing lock. "
            )
            syncMutex.release()
        }.onSuccess {
            Logger.instance.notice("SevenDaysCheckSyncStepsUseCase OK - Releasing lock.")
            syncMutex.release()
        }.getOrThrow()
    }
}
