/*
 * Small helpers. asLiveData exposes a MutableLiveData as its read-only type. launchJob starts a
 * coroutine whose uncaught failure is passed to Logger through its exception handler.
 */
package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/** Launches [block]; a failure is logged and the app keeps running. */
fun CoroutineScope.launchJob(block: suspend CoroutineScope.() -> Unit): Job =
    launch(CoroutineExceptionHandler { _, e -> Logger.logError(e, "launchJob failed") }, block = block)
