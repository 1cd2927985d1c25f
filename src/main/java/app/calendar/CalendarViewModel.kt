/*
 * Holds what the calendar screen draws in three flows: the shared UI state, the ScreenData for the
 * shown month, and the banner. showMonth sets the month and its date grid at once, then loads that
 * month's step summary in the background. The banner is fetched, and its clicks tracked, through
 * their use cases.
 */
package app.calendar

import app.steps.sync.FetchStepsInMonthUseCase
import app.toolbar.ComposeViewModel
import app.toolbar.UiState
import banner.BannerModel
import banner.BannerTracker
import banner.GetBannerUseCase
import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger

/**
 * The calendar month shown (this month and the six before it), its grid of dates from Sunday to
 * Saturday, its step summary and the calendar banner.
 */
class CalendarViewModel(
    private val fetchStepsInMonthUseCase: FetchStepsInMonthUseCase,
    private val getBannerUseCase: GetBannerUseCase,
    private val bannerTracker: BannerTracker,
) : ComposeViewModel() {

    val uiState: StateFlow<UiState> = state

    private val screenData = MutableStateFlow(ScreenData())
    val screenState: StateFlow<ScreenData> = screenData.asStateFlow()

    private val banner = MutableStateFlow<BannerModel?>(null)
    val bannerState: StateFlow<BannerModel?> = banner.asStateFlow()

    fun fetchBanner() {
        launch(onError = { Logger.warn(it, "CalendarViewModel banner failed") }, state = null) {
            banner.value = getBannerUseCase(BannerScreens.CALENDAR)
        }
    }

    fun showMonth(month: YearMonth) {
        val thisMonth = YearMonth.now()
        // A month out of range is ignored without touching state, and this check is what keeps
        // swipes inside the bounds.
        if (month > thisMonth || month < thisMonth.minusMonths(MONTHS_BACK)) return
        // A fresh ScreenData clears the previous summary and providers, so the summary card hides
        // until this month's summary arrives.
        screenData.value = ScreenData(currentMonth = month, currentDates = datesOf(month))
        launch {
            val summary = fetchStepsInMonthUseCase(month)
            // The result is dropped if the user has moved to another month meanwhile, so a slow
            // reply cannot overwrite a newer month.
            if (screenData.value.currentMonth == month) {
                screenData.value = screenData.value.copy(
                    currentMonthSummary = summary,
                    currentPointProviders = summary.pointProviders
                )
            }
        }
    }

    fun onBannerClickEvent() {
        // When no banner is loaded, nothing is tracked.
        val current = banner.value ?: return
        launch(onError = { Logger.warn(it, "CalendarViewModel banner click failed") }, state = null) {
            bannerTracker(BannerScreens.CALENDAR, current.id)
        }
    }

    private fun datesOf(month: YearMonth): List<LocalDate> {
        val first = month.atDay(1)
        // dayOfWeek runs from Monday as 1 to Sunday as 7, and % 7 turns Sunday into 0. A month
        // that starts on a Wednesday (3) therefore starts its grid three days earlier, on a
        // Sunday.
        val start = first.minusDays((first.dayOfWeek.value % 7).toLong())
        val last = month.atEndOfMonth()
        // This counts the days forward to Saturday. A month ending on a Tuesday (2) adds (6-2+7)%7
        // = 4 days, and one ending on a Saturday adds 0, so the grid is always whole weeks of 28
        // to 42 days.
        val end = last.plusDays((DayOfWeek.SATURDAY.value - last.dayOfWeek.value + 7L) % 7)
        return generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.toList()
    }

    private companion object {
        const val MONTHS_BACK = 6L
    }
}
