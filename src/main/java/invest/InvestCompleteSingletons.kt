package invest

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * Singleton implementations for lambda expressions in InvestComplete.
 * These are created once and reused across compositions.
 */
object InvestCompleteSingletons {

    /**
     * Invest complete screen content lambda implementation.
     * Shows the close button and blocks the back press.
     */
    val InvestCompleteLambda: @Composable (Activity) -> Unit = { activity ->
        // Close the activity with result code 991
        CloseButton {
            // The result is set before finish() so the launching screen receives 991 when this
            // activity closes.
            activity.setResult(991)
            activity.finish()
        }

        // Back presses do nothing on this screen
        BackHandler(onBack = {})
    }
}
