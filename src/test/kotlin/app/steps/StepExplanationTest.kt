/*
 * Checks FetchStepExplanationUseCase against the local backend. It returns the backend's text
 * while the backend has one, and the app's step_explanation string once that text is null.
 */
package app.steps

import app.explanation.domain.FetchStepExplanationUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.lordetro.moneystep.whitelabel.R

/** J18: the step explanation comes from ui-popups.json, or from the app's own text when the backend has none. */
@RunWith(RobolectricTestRunner::class)
class StepExplanationTest {
    private val world = StepsWorld()

    @After
    fun tearDown() = world.close()

    @Test
    fun theExplanationIsTheBackendsTextElseTheAppsOwn() = runBlocking {
        val useCase = world.koin.get<FetchStepExplanationUseCase>()
        world.backend.stepExplanation = "1000 steps make a point."
        assertEquals("1000 steps make a point.", useCase())

        // Same use case instance, so the second answer shows the earlier text is not held over.
        world.backend.stepExplanation = null
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.step_explanation), useCase())
    }
}
