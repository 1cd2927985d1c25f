/*
 * Runs both on-demand task use cases against tasks added to the local backend for yesterday's Fit
 * history. Afterwards the backend must hold no tasks, record both as done, and keep uploads only
 * for the SEND_STEPS task. A verification that fails must leave every task in place. A fetch over
 * exactly one whole day must return just that day.
 */
package app.steps

import app.steps.sync.FetchStepsFromHealthServiceUseCase
import app.steps.sync.ReplaceStepsOnDemandUseCase
import app.steps.sync.GetTotalStepsOnDemandUseCase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B3: a SEND_STEPS task re-sends its window's hours with the task id, a VERIFICATION task posts its total; both are deleted. */
@RunWith(RobolectricTestRunner::class)
class StepTasksTest {
    private val world = StepsWorld()

    @After
    fun tearDown() = world.close()

    /**
     * Local wall-clock time on [date] at [hour]:00 as an OffsetDateTime in the system zone, the
     * form the tasks take.
     */
    private fun time(date: LocalDate, hour: Int) = OffsetDateTime.ofInstant(StepsWorld.at(date, hour, 0), ZoneId.systemDefault())

    @Test
    fun sendStepsAndVerificationTasksAreCarriedOutAndDeleted() = runBlocking {
        val day = LocalDate.now().minusDays(1)
        // Send window 10:00–12:00 covers 800 at 10 and 900 at 11, while 50 at 12:05 falls past its
        // end. Verify window 14:00–16:00 gives 1200 + 300 = 1500, with the 70 at 16:00 left out.
        world.walk(day, 10, 15, 800)
        world.walk(day, 11, 20, 900)
        world.walk(day, 12, 5, 50)
        world.walk(day, 14, 30, 1200)
        world.walk(day, 15, 10, 300)
        world.walk(day, 16, 0, 70)
        GoogleSignIn.grantPermissions()
        val send = world.backend.addTask(world.userId, "SEND_STEPS", time(day, 10), time(day, 12))
        val verify = world.backend.addTask(world.userId, "VERIFICATION", time(day, 14), time(day, 16))

        world.koin.get<GetTotalStepsOnDemandUseCase>()()
        world.koin.get<ReplaceStepsOnDemandUseCase>()()

        val user = world.backend.user(world.userId)
        assertTrue(world.backend.tasks(world.userId).isEmpty())
        assertEquals(setOf(send, verify), user.doneTasks.toSet())
        assertEquals(listOf(verify to 1500), user.verifications)
        assertEquals(800, world.hourSteps(day, 10))
        assertEquals(900, world.hourSteps(day, 11))
        // Hour 12 stays 0 because the 12:05 walk lies after the window's end.
        assertEquals(0, world.hourSteps(day, 12))
        // Only the SEND_STEPS task uploads hours; the verification posts a total instead.
        assertEquals(setOf(send), user.stepUploads.map { it.taskId }.toSet())
    }

    @Test
    fun aVerificationThatFailsLeavesEveryTaskForTheNextRun() = runBlocking {
        val day = LocalDate.now().minusDays(1)
        world.walk(day, 14, 30, 1200)
        GoogleSignIn.grantPermissions()
        val verify = world.backend.addTask(world.userId, "VERIFICATION", time(day, 14), time(day, 16))
        // an empty window can't be read from the health service; its task comes after the later one
        val empty = world.backend.addTask(world.userId, "VERIFICATION", time(day, 10), time(day, 10))

        // The whole run must fail rather than skip the empty window.
        assertTrue(runCatching { world.koin.get<GetTotalStepsOnDemandUseCase>()() }.isFailure)

        // Neither task is deleted, including the one whose window was readable, and no total is
        // posted.
        assertEquals(setOf(verify, empty), world.backend.tasks(world.userId).map { it.id }.toSet())
        assertTrue(world.backend.user(world.userId).verifications.isEmpty())
    }

    @Test
    fun aRangeOfWholeDaysIsReadDayByDayWithNoDayAfterIt() = runBlocking {
        val day = LocalDate.now().minusDays(2)
        GoogleSignIn.grantPermissions()
        val days = world.koin.get<FetchStepsFromHealthServiceUseCase>()
            .fetchSteps(day.atStartOfDay(ZoneId.systemDefault()), day.plusDays(1).atStartOfDay(ZoneId.systemDefault()))
        assertEquals(listOf(day), days.map { it.date })
    }
}
