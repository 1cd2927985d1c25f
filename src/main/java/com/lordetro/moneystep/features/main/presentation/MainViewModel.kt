/*
 * Fetches global values from the remote source when created and copies the step goals, vendors and
 * points into the shared GlobalItemCache. A failed fetch is reported through events instead. A
 * health-app-installed flag is refreshed on each resume of any lifecycle this observer is added
 * to. Step sync, logout and home-transition marking go to the injected use cases, and sync and
 * logout are launched in viewModelScope.
 */
package com.lordetro.moneystep.features.main.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.session.LoginSource
import auth.session.LogoutAction
import common.Resource
import app.util.SingleLiveEvent
import common.asLiveData
import common.launchJob
import app.zenrinex.GlobalItemCache
import shareddomain.GetGlobalValuesUseCase
import app.installed.InstalledCheck
import app.steps.sync.SyncStepsIfNeededUseCase

class MainViewModel(
    private val authenticateUserCase: LoginSource,
    private val syncStepsUseCase: SyncStepsIfNeededUseCase,
    private val checkHealthAppInstalledUseCase: InstalledCheck,
    private val getGlobalValuesUseCase: GetGlobalValuesUseCase,
    private val logoutUseCase: LogoutAction,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Has no initial value, so observers receive nothing until the first onResume sets it.
     */
    private val healthAppInstalled = MutableLiveData<Boolean>()

    /**
     * Only fetchGlobalApi writes here, and only with an error.
     */
    private val events = SingleLiveEvent<Resource<Unit>>()
    /**
     * Read from the use case on every access and not cached here.
     */
    val hasTransitionedToHome: Boolean
        get() = getGlobalValuesUseCase.hasUserTransitionedToHome()

    init {
        // Starts the fetch as soon as the ViewModel is built. Because fetchGlobalApi is public,
        // callers can run it again.
        fetchGlobalApi()
    }

    fun fetchGlobalApi() {
        viewModelScope.launchJob {
            // An exception becomes Resource.Error plus a null result, so the cache writes below
            // are skipped and earlier cached values stay.
            val globals = try {
                getGlobalValuesUseCase.fetchFromRemote()
            } catch (e: Exception) {
                events.setValue(Resource.Error(e))
                null
            }
            globals?.let {
                // Only the first entry of each goal list is used, converted with toLong.
                GlobalItemCache.monthlyGoalSteps = globals.stepGoals.monthlyGoalList.first().goalSteps.toLong()
                GlobalItemCache.dailyGoalSteps = globals.stepGoals.daily.first().goalSteps.toLong()
                GlobalItemCache.vendorsZenriNex = globals.vendors
                GlobalItemCache.pointsZenriNex = globals.points
            }
        }
    }

    val healthAppInstalledLiveData: LiveData<Boolean>
        get() = healthAppInstalled.asLiveData()

    override fun onResume(owner: LifecycleOwner) {
        // Checked again on every resume, so a change made while the app was not in front shows up.
        healthAppInstalled.value = checkHealthAppInstalledUseCase()
    }

    /**
     * Returns the same events object with a nullable type, not a copy.
     */
    val eventsLiveData: LiveData<Resource<Unit>?>
        get() = events

    fun syncSteps() {
        viewModelScope.launchJob { syncStepsUseCase(true) }
    }


    fun logTheUserOut() {
        viewModelScope.launchJob { logoutUseCase.logout() }
    }

    /**
     * Only marks the home transition; the cached globals stay.
     */
    fun markHomeTransitioned() {
        getGlobalValuesUseCase.markHomeTransitioned()
    }
}
