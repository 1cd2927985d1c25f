/*
 * Runs a suspending block in the given scope and wraps its outcome as Resource.Success or
 * Resource.Error. Only errors are logged, and the value is discarded, so callers get just the Job.
 */
package resource

import common.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

object ResourceLauncher {
    fun <T> launch(scope: CoroutineScope, block: suspend () -> T?): Job = scope.launch {
        val result = try {
            Resource.Success(block())
        } catch (e: Exception) {
            Resource.Error(e)
        }
        if (result is Resource.Error) Logger.error(result.throwable)
    }
}
