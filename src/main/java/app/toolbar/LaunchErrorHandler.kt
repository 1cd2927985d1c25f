/*
 * Coroutine exception handler that ComposeViewModel.launch installs to turn a failed block into a
 * change of state. It logs and handles only Exception subclasses. When an onError callback is
 * given, the exception goes to it and the state resets to IdleState. When the state flow is null,
 * nothing is emitted.
 */
package app.toolbar

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger

class LaunchErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val state: MutableStateFlow<UiState>?,
    private val onError: ((Exception) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is Exception) {
            Logger.log("error: $exception $state")
            // Without an onError callback the failure is published as ErrorState.
            if (onError == null) {
                state?.tryEmit(ErrorState(exception))
            } else {
                onError.invoke(exception)
                state?.tryEmit(IdleState)
            }
        }
    }
}
