/*
 * Suspends while collecting the view model's transfer-result flow. A true value navigates to the
 * completion screen and a false value calls onTransferFailed. collectLatest cancels handling of an
 * earlier value when a newer one arrives, so this must run in a coroutine that lives as long as
 * the screen.
 */
package invest

import android.app.Activity
import com.lordetro.moneystep.compose.ComposeActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun InvestPointEffectCollector(
        viewModel: InvestPointViewModelCompose,
        activity: Activity,
        onTransferFailed: () -> Unit = {}
) {
    // Null emissions are skipped; any non-null value, true or false, ends with resetFlow().
    viewModel.getTransferResultFlow().collectLatest { it ->
        it?.let {
            if (it) {
                // Navigation needs a ComposeActivity; with any other activity, a true result only
                // leads to the reset below.
                if (activity is ComposeActivity) {
                    activity.navigateWithData("INVEST_COMPLETE")
                }
            } else {
                onTransferFailed()
            }
            viewModel.resetFlow()
        }

    }
}
