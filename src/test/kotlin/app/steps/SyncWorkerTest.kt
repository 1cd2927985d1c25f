/*
 * Checks the hourly periodic worker end to end with a synchronous test WorkManager. After a first
 * sync, the test writes Fit history for two days ago and a VERIFICATION task, then schedules the
 * unique work. It forces the work's constraints and initial delay through the test driver and
 * waits for the backend to show the verification total and the resent hour.
 */
package app.steps

import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.steps.sync.SyncStepsIfNeededUseCase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lordetro.moneystep.features.steps.data.PeriodicSyncWithRemoteWorker
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B2: the hourly unique worker runs the 7-day check and the server's tasks. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    private val world = StepsWorld()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = world.close()

    /**
     * Polls every 50 ms for up to 10 seconds and returns the first non-null value of [get];
     * otherwise fails with [what].
     */
    private fun <T> waitFor(what: String, get: () -> T?): T {
        val until = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < until) {
            get()?.let { return it }
            Thread.sleep(50)
        }
        error("timed out waiting for $what")
    }

    @Test
    fun thePeriodicWorkerSendsMissingDaysAndCarriesOutTasks() {
        // SynchronousExecutor runs work on the calling thread, so the worker runs inside the
        // driver calls.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(SynchronousExecutor()).build(),
        )
        val day = LocalDate.now().minusDays(2)
        GoogleSignIn.grantPermissions()
        // The first sync runs before the walks, so the steps at day -2 can reach the backend only
        // through the worker.
        runBlocking { world.koin.get<SyncStepsIfNeededUseCase>()(true) }
        world.walk(day, 9, 0, 4000)
        world.walk(day, 18, 0, 600)
        val zone = ZoneId.systemDefault()
        // The window 18:00–19:00 holds just the 600-step walk, so 600 is the expected total.
        val verify = world.backend.addTask(
            world.userId, "VERIFICATION",
            OffsetDateTime.ofInstant(StepsWorld.at(day, 18, 0), zone), OffsetDateTime.ofInstant(StepsWorld.at(day, 19, 0), zone),
        )

        PeriodicSyncWithRemoteWorker.scheduleWork(context)

        val work = waitFor("the periodic work") {
            WorkManager.getInstance(context).getWorkInfosForUniqueWork("periodic_work").get().firstOrNull()
        }
        // The work repeats every 60 minutes and is waiting to run.
        assertEquals(TimeUnit.MINUTES.toMillis(60), work.periodicityInfo?.repeatIntervalMillis)
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Marks the constraints and the initial delay as met, so the work runs now.
        driver.setAllConstraintsMet(work.id)
        driver.setInitialDelayMet(work.id)

        waitFor("the worker's uploads") { world.backend.user(world.userId).verifications.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(verify to 600), world.backend.user(world.userId).verifications)
        // The 4000 steps at 9:00 were missing on the backend, and the worker sends them.
        assertEquals(4000, world.hourSteps(day, 9))
    }
}
