/*
 * Collapses the bottom sheet scaffold from a plain click callback by launching the suspending
 * collapse call on the given scope.
 */
package invest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InvestSheetCollapseLauncher(
    private val scope: CoroutineScope,
    private val sheet: androidx.compose.material.BottomSheetScaffoldState
) {
    fun invoke() {
        // Returns immediately; the sheet call runs later in a coroutine on scope.
        scope.launch { sheet.bottomSheetState.collapse() }
    }
}
