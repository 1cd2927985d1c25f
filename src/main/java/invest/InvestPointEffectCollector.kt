package invest

import android.app.Activity
import com.lordetro.moneystep.compose.ComposeActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun InvestPointEffectCollector(
        viewModel: InvestPointViewModelCompose,
        activity: Activity
) {
    // Null emissions are skipped; any non-null value, true or false, ends with resetState().
    viewModel.resetFlow.collectLatest { it ->
        it?.let {
            if (it) {
                if (activity is ComposeActivity) {
                    activity.navigateWithData("INVEST_COMPLETE")
                }
            }
            viewModel.resetState()
        }

    }
}
