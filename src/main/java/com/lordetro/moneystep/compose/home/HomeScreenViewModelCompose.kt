/*
 * Loads and publishes a view model's state for one selected day: each request combines a day-stats
 * resource stream with hourly step records and emits the result as a ScreenState. Dates whose
 * stream reported an error are remembered, so that asking for such a date again arms exactly one
 * refetch on its next error. Separate flows carry an unread-notice flag, filled from local notices
 * or a remote fetch, and the current banner, which trackBanner reads. Construction logs a
 * screen-view event and starts loading today.
 */
package com.lordetro.moneystep.compose.home

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.home.DayData
import app.home.HourData
import app.home.ScreenState
import app.analytics.CompositeEventListener
import app.steps.sync.FetchStepsInDayUseCase
import app.steps.sync.GetStepsForDayStreamUseCase
import app.steps.sync.HomeTutorialVisitChecker
import app.steps.sync.Trigger
import app.toolbar.ComposeViewModel
import banner.BannerModel
import banner.BannerTracker
import banner.GetBannerUseCase
import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import notice2.Notice
import notice2.NoticeApi
import logging.Logger
import steps.summary.DayStepStats
import steps.summary.HourSteps
import steps.summary.StepsRepository
import common.Resource
import resource.ResourceLauncher

class HomeScreenViewModelCompose(
    private val stepsRepository: StepsRepository,
    private val getStepsForDayStreamUseCase: GetStepsForDayStreamUseCase,
    private val fetchStepsInDayUseCase: FetchStepsInDayUseCase,
    private val notificationUseCase: NoticeApi,
    private val getTutorialTooltipVisitedStatusUseCase: HomeTutorialVisitChecker,
    private val setTutorialTooltipVisitedStatus: Trigger,
    private val getBannerUseCase: GetBannerUseCase,
    private val trackBannerUseCase: BannerTracker,
    private val analytics: CompositeEventListener,
) : ComposeViewModel() {

    /**
     * The collection for the date currently shown; it is replaced on each request so only one date
     * emits into dayStatsState.
     */
    private var dayStatsJob: Job? = null
    // Set when a date that failed before is requested again, so its error triggers one refetch
    private var retryPending = false

    /**
     * Starts as null, so observers get null until the first combined emission for a date.
     */
    private val dayStatsState = MutableStateFlow<ScreenState?>(null)
    val dayStatsFlow: Flow<ScreenState?> = dayStatsState.map { it }

    private val hasUnreadState = MutableStateFlow(false)
    val hasUnreadFlow: Flow<Boolean> = hasUnreadState.map { it }

    private val bannerState = MutableStateFlow<BannerModel?>(null)
    val bannerFlow: StateFlow<BannerModel?> = bannerState.asStateFlow()

    /**
     * Dates whose stream last emitted Error; each date is added at most once and removed on its
     * next Success.
     */
    private val listWithDateErrors = mutableListOf<LocalDate>()

    init {
        logScreenOpened()
        getDayStepStatsForDate(LocalDate.now())
    }

    /**
     * Called on every combined emission. Initial starts a fetch for the date; Error fetches only
     * while retryPending is set and clears it, so a failed date is refetched once per re-request.
     * Other states do nothing.
     */
    private fun fetchDaySteps(date: LocalDate, resource: Resource<DayStepStats?>) {
        Logger.instance.log("fetchDaySteps $date recall api: $retryPending")
        when (resource) {
            is Resource.Initial -> {
                launch {
                    fetchStepsInDayUseCase.invoke(date)
                }
            }
            is Resource.Error -> {
                if (retryPending) {
                    Logger.instance.log("getDayStepStatsForDate is error recall api and reset")
                    retryPending = false
                    launch {
                        fetchStepsInDayUseCase.invoke(date)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Sets the flag from the remote list: true if any notice has isRead false.
     */
    private suspend fun fetchNotificationAPIAndDisplayIfNotificationIsUnread() {
        val response = notificationUseCase.fetchWlNotice()
        Logger.instance.log("notifications ${response.notificationList}")
        hasUnreadState.emit(response.notificationList.any { !it.isRead })
    }
    /**
     * Merges the given local notices through updateNotices and sets the flag to true only if some
     * merged notice isUnread.
     */
    private suspend fun mergeNotificationsTogether(noticeList: List<Notice>){
        val mergedNotices = notificationUseCase.updateNotices(noticeList)
        Logger.instance.log("HomeScreen mergeNotificationsTogether ${mergedNotices.size}")
        val firstUnread = mergedNotices.firstOrNull { it.isUnread }
        Logger.instance.log("HomeScreen mergeNotificationsTogether unreadNotifications $firstUnread")
        if (firstUnread != null) hasUnreadState.emit(true)
        else hasUnreadState.emit(false)
    }
    /**
     * Always returns 24 entries, one per hour 0 to 23, summing every record for that hour; hours
     * with no record get 0 and hours outside the range are dropped. Example: (9, 100), (9, 50),
     * (14, 30) gives 150 at hour 9, 30 at hour 14 and 0 everywhere else.
     */
    private fun toHourlyTotals(hourSteps: List<HourSteps>): List<HourData> {
        return (0..23).map { hour ->
            val total = hourSteps.filter { it.hour == hour }.sumOf { it.steps }
            HourData(hour, total)
        }
    }

    fun getDayStepStatsForDate(date: LocalDate) {
        Logger.instance.log("fetch getDayStepStatsForDate $date")
        Logger.instance.log("getDayStepStatsForDate listWithDateErrors: $listWithDateErrors")
        // Re-requesting a date that failed earlier arms the single retry used in fetchDaySteps.
        if (listWithDateErrors.isNotEmpty() && listWithDateErrors.contains(date)) {
            Logger.instance.log("getDayStepStatsForDate error happened before: $date")
            retryPending = true
        }
        // Without this cancel, the previous date's collection would keep emitting into the same
        // state alongside the new one.
        dayStatsJob?.cancel()
        dayStatsJob = viewModelScope.launch {
            // Emits whenever either source emits, but only after both have emitted once.
            combine(
                getStepsForDayStreamUseCase.fetchStepsForDayStream(date),
                stepsRepository.observeHourlySteps(date),
            ) { resource, hourSteps ->
                Triple(resource, hourSteps, "//memo")
            }.collect { (resource, hourSteps, memo) ->
                var throwable: Throwable? = null
                var data: DayStepStats? = null
                when (resource) {
                    is Resource.Success -> {
                        data = resource.data
                        if (listWithDateErrors.isNotEmpty() && listWithDateErrors.contains(date)) {
                            Logger.instance.log("getDayStepStatsForDate loaded remove error date $date")
                            listWithDateErrors.remove(date)
                        }
                        Logger.instance.log("getDayStepStatsForDate error array $listWithDateErrors")
                    }

                    is Resource.Error -> {
                        // All three branches keep the throwable; the first two also record the
                        // date, and only if it isn't already listed.
                        if (listWithDateErrors.isNotEmpty() && !listWithDateErrors.contains(date)) {
                            listWithDateErrors.add(date)
                            throwable = resource.throwable
                        } else if (listWithDateErrors.isEmpty()) {
                            listWithDateErrors.add(date)
                            throwable = resource.throwable
                        } else {
                            throwable = resource.throwable
                        }
                    }

                    else -> Unit
                }
                // Runs before building the state, so an Initial resource starts its fetch even
                // while zeros are shown.
                fetchDaySteps(date,resource)
                // The next-day button is disabled only when the date is today.
                val isNextButtonEnabled = !LocalDate.now().isEqual(date)
                // data is set only on Success, so Loading, Error and Initial show zero totals,
                // while hourData still comes from the hourly stream.
                val dayData = DayData(
                    day = date,
                    points = data?.points ?: 0,
                    steps = data?.steps ?: 0,
                    totalSteps = data?.totalSteps ?: 0,
                    distance = data?.fitStats?.distance ?: 0.0,
                    caloriesBurnt = data?.fitStats?.caloriesBurnt ?: 0.0,
                    memo = memo,
                    hourData = toHourlyTotals(hourSteps),
                )
                dayStatsState.emit(
                    ScreenState(
                        nextDayButtonEnabled = isNextButtonEnabled,
                        currentDay = dayData,
                        isLoading = resource is Resource.Loading,
                        isError = resource is Resource.Error,
                        throwableError = throwable,
                    )
                )
            }
        }
    }

    /**
     * Same path as a refresh, so reselecting a failed date also arms the retry.
     */
    fun onDateSelected(localDate: LocalDate) {
        getDayStepStatsForDate(localDate)
    }

    fun onDateRefreshed(localDate: LocalDate) {
        getDayStepStatsForDate(localDate)
    }
    private fun logScreenOpened() {
        analytics.track(AnalyticsEvent.HomeScreenViewed)
    }
    /**
     * Takes one snapshot of the stored notices: if it is empty, the flag comes from the remote
     * list; otherwise it comes from merging the stored notices. The block returns the snapshot.
     */
    fun displayLocalUnreadNotificationAndRefreshApi() {
        ResourceLauncher.launch(viewModelScope) {
            val localNotices = notificationUseCase.observeNotices().first()
            Logger.instance.log("notification db local ${localNotices.size}")
            if(localNotices.isEmpty()) fetchNotificationAPIAndDisplayIfNotificationIsUnread()
            else mergeNotificationsTogether(localNotices)
            localNotices
        }
    }
    /**
     * The emitted result can be null, which leaves no banner for trackBanner.
     */
    fun fetchBanner() {
        ResourceLauncher.launch(viewModelScope) {
            val bannerResult = getBannerUseCase.invoke(BannerScreens.HOME)
            bannerState.emit(bannerResult)
        }
    }
    fun isTooltipVisited():Boolean{
        return getTutorialTooltipVisitedStatusUseCase()
    }
    /**
     * Does nothing when no banner has been emitted yet, so fetchBanner has to succeed first.
     */
    fun trackBanner() {
        ResourceLauncher.launch(viewModelScope) {
            val currentBanner = bannerFlow.value ?: return@launch null
            trackBannerUseCase(BannerScreens.HOME,currentBanner.id)
        }
    }
    fun markTooltipVisited(){
        setTutorialTooltipVisitedStatus.invoke()
    }
}
