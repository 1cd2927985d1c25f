package rentavik

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

object LinkCompleteComposables {

    /**
     * setResult must run before finish, or the caller never receives 992.
     */
    val completeLambda: (@Composable (Activity) -> Unit) = { activity ->
        completeView {
            // result code reported back when the link has completed
            activity.setResult(992)
            activity.finish()
        }
        // back presses are swallowed on this screen
        BackHandler {}
    }

}
