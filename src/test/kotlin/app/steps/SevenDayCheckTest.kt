/*
 * Runs the seven-day check once on a signed-in StepsWorld whose Fit history disagrees with the
 * backend in several ways. It then compares what the backend holds and which days were uploaded.
 */
package app.steps

import app.steps.sync.SevenDaysCheckSyncStepsUseCase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B1: the 7-day check re-sends the days the backend lacks or has fewer steps for, and only those. */
@RunWith(RobolectricTestRunner::class)
class SevenDayCheckTest {
    private val world = StepsWorld()

    @After
    fun tearDown() = world.close()

    @Test
    fun daysMissingOrShortOnTheBackendAreSentAgain() = runBlocking {
        val today = LocalDate.now()
        // Day -3 has 1000 on the backend against 3000 in Fit, so it is short and resent. Day -5 is
        // absent on the backend and is sent. Day -2 has 700 on both and is skipped. Day -9 lies
        // outside the seven days and is never sent.
        world.backend.setHourSteps(world.userId, today.minusDays(3), 10, 1000)
        world.backend.setHourSteps(world.userId, today.minusDays(2), 8, 700)
        world.walk(today.minusDays(3), 10, 5, 3000)
        world.walk(today.minusDays(5), 15, 0, 2000)
        world.walk(today.minusDays(2), 8, 10, 700)
        world.walk(today.minusDays(9), 12, 0, 900)
        // Links the health service only after the history is written and before the check runs.
        GoogleSignIn.grantPermissions()

        world.koin.get<SevenDaysCheckSyncStepsUseCase>()()

        assertEquals(3000, world.hourSteps(today.minusDays(3), 10))
        assertEquals(2000, world.hourSteps(today.minusDays(5), 15))
        assertEquals(0, world.hourSteps(today.minusDays(9), 12))
        val sentDays = world.backend.user(world.userId).stepUploads.flatMap { it.hours.keys }.map { it.toLocalDate() }.toSet()
        assertEquals(setOf(today.minusDays(3), today.minusDays(5)), sentDays)
    }
}
