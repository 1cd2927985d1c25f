/*
 * Schedules and runs an hourly sync of step data with WorkManager. scheduleWork waits for the
 * lookup of the unique work named periodic_work to finish, then enqueues a periodic request that
 * needs a network connection, starts after five minutes and replaces any existing schedule. On
 * each run, doWork calls four use cases injected from Koin in a fixed order and turns any
 * exception into a logged failure result.
 */
package com.lordetro.moneystep.features.steps.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.steps.sync.SyncStepsIfNeededUseCase
import app.steps.sync.SevenDaysCheckSyncStepsUseCase
import app.steps.sync.ReplaceStepsOnDemandUseCase
import app.steps.sync.GetTotalStepsOnDemandUseCase
import timber.log.Timber

class PeriodicSyncWithRemoteWorker(
  context: Context,
  workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {
  /**
   * The use-case delegates below call inject on this object as they are created, so it must stay
   * declared above them.
   */
  private val koinComponent = object : KoinComponent {}

  @Suppress("TooGenericExceptionCaught")
  override suspend fun doWork(): Result =
    try {
      Timber.d("PeriodicSyncWithRemoteWorker doWork")
      // syncStepsIfNeeded and sevenDaysCheckSyncSteps run before the sync steps, and an exception
      // in any step skips the rest.
      syncStepsIfNeeded(false)
      sevenDaysCheckSyncSteps()
      getTotalStepsOnDemand()
      replaceStepsOnDemand()
      Result.success()
    } catch (e: Exception) {
      Timber.d("PeriodicSyncWithRemoteWorker doWork exception ${e.stackTraceToString()}")
      // For periodic work, a failure result ends only this run, and the request still fires at the
      // next interval.
      Result.failure()
    }

  private val syncStepsIfNeeded: SyncStepsIfNeededUseCase by koinComponent.inject()

  private val sevenDaysCheckSyncSteps: SevenDaysCheckSyncStepsUseCase by koinComponent.inject()

  private val getTotalStepsOnDemand: GetTotalStepsOnDemandUseCase by koinComponent.inject()

  private val replaceStepsOnDemand: ReplaceStepsOnDemandUseCase by koinComponent.inject()

  companion object {
    // The first run comes 5 minutes after scheduling, and later runs come every 60 minutes.
    private val INITIAL_DELAY = Duration.ofMinutes(5)
    private val REPEAT_INTERVAL = Duration.ofMinutes(60)

    fun scheduleWork(context: Context) {
      val workManager = WorkManager.getInstance(context)

      // This lookup is used only to trigger the listener and log its result. It has no effect on
      // whether the new request is enqueued.
      val existingWorkInfos = workManager.getWorkInfosForUniqueWork("periodic_work")

      // A new cached pool is created on every call and is used to run the listener off the
      // caller's thread.
      val executor = Executors.newCachedThreadPool()
      existingWorkInfos.addListener({
        val periodicWork =
          PeriodicWorkRequest.Builder(
            PeriodicSyncWithRemoteWorker::class.java,
            REPEAT_INTERVAL,
          ).setConstraints(
            Constraints
              .Builder()
              .setRequiredNetworkType(NetworkType.CONNECTED)
              .build(),
          ).setInitialDelay(INITIAL_DELAY.toMillis(), TimeUnit.MILLISECONDS)
            .build()

        // CANCEL_AND_REENQUEUE cancels any pending or running periodic_work, so every call to
        // scheduleWork restarts the schedule with a fresh 5-minute initial delay.
        workManager.enqueueUniquePeriodicWork(
          "periodic_work",
          ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
          periodicWork,
        )

        // get does not block here because the listener runs only after the future completes. It
        // logs the infos found before this enqueue.
        Timber.d("Periodic work newly planned: " + existingWorkInfos.get())
      }, executor)
    }
  }
}
