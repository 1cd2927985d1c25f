/*
 * Exercises SyncStepsIfNeededUseCase on a StepsWorld whose Fit history the tests write with walk.
 * Nothing is read before the health service is linked, and a linked sync fills the backend's
 * hours, Room and the day cache. A later sync sends its last hour again whole, and a forced update
 * stops every sync. The use case and the repository are both resolved from Koin on each access.
 */
package app.steps

import app.steps.sync.SyncStepsIfNeededUseCase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import common.Resource
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import usecase.ShouldForceUpdateAppUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import steps.summary.StepsRepository

/** B1: after linking, the Fit steps since the last sync go to the backend (in hourly sessions), Room and the day cache. */
@RunWith(RobolectricTestRunner::class)
class StepSyncTest {
    private val world = StepsWorld()
    private val sync: SyncStepsIfNeededUseCase get() = world.koin.get()
    private val repository: StepsRepository get() = world.koin.get()

    @After
    fun tearDown() = world.close()

    @Test
    fun linkingUploadsTheFitStepsOfTodayAndTheLastDays() = runBlocking {
        val today = LocalDate.now()
        // One minute before now, so the walk lies in today's past. At 00:00 it stays put, since
        // stepping back would land on yesterday.
        val earlier = LocalTime.now().let { if (it.hour == 0 && it.minute == 0) it else it.minusMinutes(1) }
        world.walk(today, earlier.hour, earlier.minute, 1500)
        world.walk(today.minusDays(3), 9, 10, 2500)
        // Two walks in hour 9 of day -3, so 2500 + 500 = 3000 is expected for that hour.
        world.walk(today.minusDays(3), 9, 40, 500)

        // Before grantPermissions, the sync must upload nothing.
        sync(false)
        assertTrue("not linked yet: nothing is read or sent", world.backend.user(world.userId).stepUploads.isEmpty())

        GoogleSignIn.grantPermissions()
        sync(true)

        assertEquals(1500, world.hourSteps(today, earlier.hour))
        assertEquals(3000, world.hourSteps(today.minusDays(3), 9))
        assertEquals(1500, repository.observeHourlySteps(today).first().single { it.hour == earlier.hour }.steps)
        val day = repository.dayStepsFlow(today).first() as Resource.Success
        assertEquals(1500L, day.data?.steps)
        assertNotNull(repository.getLastSyncTime())
    }

    @Test
    fun theNextSyncSendsTheLastSyncedHourAgainWhole() = runBlocking {
        val today = LocalDate.now()
        val now = LocalTime.now()
        // 400 steps at the start of this hour are synced, then 600 more land in the same hour.
        world.walk(today, now.hour, 0, 400)
        GoogleSignIn.grantPermissions()
        sync(true)
        world.walk(today, now.hour, now.minute, 600)

        sync(false)

        // The hour is sent again whole, giving 400 + 600 = 1000, and the backend still holds a
        // single day.
        assertEquals(1000, world.hourSteps(today, now.hour))
        assertEquals(1, world.backend.user(world.userId).hourSteps.size)
    }

    @Test
    fun anUpdateDemandedByTheBackendEndsTheSync() = runBlocking {
        world.walk(LocalDate.now().minusDays(1), 12, 0, 800)
        GoogleSignIn.grantPermissions()
        // No app version can reach this minimum, so the backend demands an update.
        world.backend.minAppVersion = Int.MAX_VALUE

        assertThrows(ForceUpdateException::class.java) { runBlocking { sync(true) } }
        // Request count after the first failure; the second sync must throw without adding a
        // request.
        val calls = world.backend.requests().size
        assertThrows(ForceUpdateException::class.java) { runBlocking { sync(true) } }

        assertEquals(true, world.koin.get<ShouldForceUpdateAppUseCase>()().first())
        assertEquals("no call once the update is enforced", calls, world.backend.requests().size)
        assertTrue(world.backend.user(world.userId).stepUploads.isEmpty())
    }
}
