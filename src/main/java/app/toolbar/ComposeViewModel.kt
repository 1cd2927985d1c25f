/*
 * Base view model that runs work on the main dispatcher and reports progress through a UiState
 * flow that starts at IdleState. Work runs in a private scope under a SupervisorJob, so one failed
 * launch leaves the others running. onCleared cancels that job, which stops any blocks still
 * running.
 */
package app.toolbar

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class ComposeViewModel : ViewModel() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    val state = MutableStateFlow<UiState>(IdleState)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    // Emits LoadingState, then SuccessState with the block's result; failures go to LaunchErrorHandler.
    protected fun <Result> launch(
        onError: ((Exception) -> Unit)? = null,
        state: MutableStateFlow<UiState>? = this.state,
        block: suspend CoroutineScope.() -> Result
    ) = scope.launch(LaunchErrorHandler(CoroutineExceptionHandler, state, onError)) {
        state?.emit(LoadingState)
        val result = block()
        state?.emit(SuccessState(result))
    }
}
