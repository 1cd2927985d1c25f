/*
 * Expands the bottom sheet from a plain click callback and logs the current point list first.
 * items is read at click time, so the log shows the selection as it is when the button is pressed.
 */
package invest

import logging.Logger
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InvestSheetExpandLauncher(
    private val items: MutableState<List<PointTypeWithCheck>>,
    private val scope: CoroutineScope,
    private val sheet: androidx.compose.material.BottomSheetScaffoldState
) {
    fun invoke() {
        // Logs synchronously; the sheet call then runs in a coroutine on scope.
        Logger.log("list with elements ${items.value}")
        scope.launch { sheet.bottomSheetState.expand() }
    }
}
