/*
 * Runs a one-off sync of step data in the background through WorkManager. The companion's enqueue
 * builds a tagged request that waits for a network connection, and WorkManager later calls doWork,
 * which runs two use cases injected from Koin.
 */
package com.lordetro.moneystep.features.steps.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.steps.sync.ReplaceStepsOnDemandUseCase
import app.steps.sync.GetTotalStepsOnDemandUseCase
import timber.log.Timber

class OneTimeSyncWithRemoteWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {
    /**
     * This must stay declared above the delegates, because their initializers call inject on it
     * while the worker is being constructed.
     */
    private val koinComponent = object : KoinComponent {}

    @Suppress("TooGenericExceptionCaught")
    override suspend fun doWork(): Result = try {
        // getTotalStepsOnDemand runs before replaceStepsOnDemand; if it throws,
        // replaceStepsOnDemand is skipped for this run.
        getTotalStepsOnDemand()
        replaceStepsOnDemand()
        Result.success()
    } catch (e: Exception) {
        Timber.e(e, "Exception while syncing steps on demand")
        // Returning failure instead of retry means WorkManager does not run this request again.
        Result.failure()
    }

    private val getTotalStepsOnDemand: GetTotalStepsOnDemandUseCase by koinComponent.inject()
    private val replaceStepsOnDemand: ReplaceStepsOnDemandUseCase by koinComponent.inject()
    companion object {
        fun enqueue(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Each call adds a new request that is not unique, so repeated calls can queue several
            // syncs, and the SYNC_ON_DEMAND tag lets them be queried or cancelled together.
            val remoteRequest = OneTimeWorkRequest.Builder(OneTimeSyncWithRemoteWorker::class.java)
                .addTag("SYNC_ON_DEMAND")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            workManager.enqueue(remoteRequest)
        }
    }
}
