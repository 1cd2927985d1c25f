package invest

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import com.lordetro.moneystep.whitelabel.R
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
        IconButton(onClick = {
            // The result is set before finish() so the launching screen receives 991 when this
            // activity closes.
            activity.setResult(991)
            activity.finish()
        }) {
            Image(painterResource(R.drawable.icon_close_button_dialog), contentDescription = null)
        }

        // Back presses do nothing on this screen
        BackHandler(onBack = {})
    }
}
