package invest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InvestItemResetLauncher(
    private val scope: CoroutineScope,
    private val sheet: t0.i_2
) {
    fun invoke() {
        // Returns immediately; the sheet call runs later in a coroutine on scope.
        scope.launch { sheet.a().c() }
    }
}
