/*
 * Exposes whether the app must be force-updated as a Boolean LiveData, and triggers the update on
 * request. As a lifecycle observer, it collects the force-update flow only between each onStart
 * and onStop of the owner it is registered with, so the state refreshes only while that owner is
 * started. enforceUpdate runs on its own in viewModelScope.
 */
package com.lordetro.moneystep.forceupdate.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import appupdate.EnforceUpdateAppUseCase
import usecase.ShouldForceUpdateAppUseCase

class ForceUpdateViewModel(
    private val shouldForceUpdateAppUseCase: ShouldForceUpdateAppUseCase,
    private val enforceUpdateAppUseCase: EnforceUpdateAppUseCase
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Starts as false, so observers see no forced update until the flow first emits.
     */
    private val forceUpdateState = MutableLiveData(false)

    /** The collection started by the last onStart; onStop cancels it. */
    private var forceUpdateJob: Job? = null

    fun enforceUpdate() {
        viewModelScope.launch {
            enforceUpdateAppUseCase()
        }
    }

    fun getForceUpdateState(): LiveData<Boolean> {
        return forceUpdateState
    }

    override fun onStart(owner: LifecycleOwner) {
        // Repeated equal values are dropped before posting, and postValue lets the flow emit from
        // any thread. An upstream error is logged and ends this collection, so no further values
        // arrive until the next onStart.
        forceUpdateJob = shouldForceUpdateAppUseCase()
            .distinctUntilChanged()
            .onEach { forceUpdateState.postValue(it) }
            .catch { Logger.warn(it, "Retrieval of force update state has failed.") }
            .launchIn(viewModelScope)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        forceUpdateJob?.cancel()
    }
}
