/*
 * Renders the calendar tab inside BaseScreen: a header with the year, the month and two chevrons,
 * the weekday labels, the day grid for the month, the month summary card and a banner. All state
 * comes from the three flows of CalendarViewModel. The screen keeps no month of its own and sends
 * every change through showMonth, which also enforces the bounds. Chevrons and horizontal swipes
 * call the same two month callbacks, and date taps go straight to the caller's onDateSelected.
 */
package app.calendar

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.lordetro.moneystep.compose.OnLifecycleEventCompose
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.compose.handleScreenDrag
import app.toolbar.BaseScreen
import app.theme.colorTextSecondary
import app.theme.fontFamilyNoto
import app.theme.colorSuccess
import app.theme.colorMuted
import app.theme.colorHighlight
import app.theme.fontFamilyOswald
import banner.BannerModel
import bannerview.BannerView
import calendar.body.CalendarBodyView
import app.ui.util.toYearMonth
import java.time.LocalDate
import java.time.YearMonth
import com.lordetro.moneystep.whitelabel.R
import logging.Logger
import app.util.openUrl

/**
 * The view model comes from Koin unless a caller passes one in.
 */
@Composable
fun CalendarScreen(
    onDateSelected: ((LocalDate) -> Unit)? = null,
    viewModel: CalendarViewModel = koinViewModel()
) {
    // WithActivity supplies the Activity that BaseScreen, BannerView and openUrl all need.
    WithActivity { activity ->
        val uiState by viewModel.uiState.collectAsState()
        // uiState uses plain collectAsState. Screen and banner state use the lifecycle-aware
        // collector, which only collects while the lifecycle is at least started.
        val screenState by viewModel.screenState.collectAsStateWithLifecycle()
        val bannerState by viewModel.bannerState.collectAsStateWithLifecycle()
        // On every resume the data is refreshed and the view jumps back to the current month. Any
        // month the user had browsed to is dropped when they return.
        OnLifecycleEventCompose(
            LocalLifecycleOwner.current,
            onResume = {
                viewModel.fetchBanner()
                Logger.d("CalendarScreen call calendar API")
                viewModel.showMonth(LocalDate.now().toYearMonth())
            }
        )
        // uiState goes only to BaseScreen; the calendar view itself gets screenState and
        // bannerState.
        BaseScreen(
            state = uiState,
            showToolbar = true,
            titleRes = R.string.menu_calendar,
            activity = activity
        ) {
            // The month callbacks read screenState at the moment they run and step one month from
            // it. showMonth ignores any target outside this month and the six before it, so
            // repeated calls at either edge change nothing. When the caller passes no
            // onDateSelected, date taps do nothing.
            CalendarScreenView(
                activity = activity,
                state = screenState,
                banner = bannerState,
                onPreviousMonth = {
                    viewModel.showMonth(screenState.currentMonth.minusMonths(1))
                },
                onNextMonth = {
                    viewModel.showMonth(screenState.currentMonth.plusMonths(1))
                },
                onDateSelected = { date ->
                    onDateSelected?.invoke(date)
                },
                onBannerClick = {
                    viewModel.onBannerClickEvent()
                }
            )
        }
    }
}

/**
 * Keeps no state apart from remembered values. Everything shown comes from state and banner, and
 * every action leaves through the callbacks.
 */
@Composable
private fun CalendarScreenView(
    activity: Activity,
    state: ScreenData,
    banner: BannerModel?,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onBannerClick: () -> Unit
) {
    // The weeks start on Sunday. remember keeps the same list across recompositions.
    val weekDays = remember {
        // These are string resource ids, not text; DayTextView resolves each one and picks its
        // colour.
        listOf(
            R.string.calendar_sunday,
            R.string.calendar_monday,
            R.string.calendar_tuesday,
            R.string.calendar_wednesday,
            R.string.calendar_thursday,
            R.string.calendar_friday,
            R.string.calendar_saturday
        )
    }
    // This is read once per composition, and the header text, the button limits and the grid all
    // use this same month.
    val currentMonth = state.currentMonth
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // Previous is enabled while the shown month is after six months ago, and next while it is
        // before this month. With this month M, stepping back from M-5 reaches M-6, where previous
        // turns off; at M, next is off. Swipes ignore these flags and rely on the bounds check in
        // showMonth.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The calendar_toolbar format takes the year first and then the month number (1–12).
            Text(
                text = stringResource(
                    R.string.calendar_toolbar,
                    currentMonth.year,
                    currentMonth.monthValue
                ),
                style = TextStyle(
                    color = colorSuccess,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = fontFamilyOswald,
                    lineHeight = 20.sp
                )
            )
            // This weighted spacer pushes both chevron buttons to the trailing edge, next to each
            // other.
            Spacer(modifier = Modifier.weight(1f))
            // Previous month button
            IconButton(
                onClick = onPreviousMonth,
                modifier = Modifier.size(20.dp),
                enabled = currentMonth > YearMonth.now().minusMonths(6)
            ) {
                CalendarScreenSingletons.chevronLeftLambda()
            }
            // A fixed 16dp gap separates the two 20dp chevrons.
            Spacer(modifier = Modifier.width(16.dp))
            // Next month button
            IconButton(
                onClick = onNextMonth,
                modifier = Modifier.size(20.dp),
                enabled = currentMonth < YearMonth.now()
            ) {
                CalendarScreenSingletons.chevronRightLambda()
            }
        }
        // This column stacks the calendar panel and the summary card, both at full width.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A panel with rounded 16dp corners holds the weekday row and the day grid, centred
            // horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorTextSecondary, RoundedCornerShape(16.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Seven 32dp labels need 224dp plus 32dp of padding. On a narrower row the LazyRow
                // scrolls rather than squeezing them.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Each label is a fixed 32dp box, and SpaceBetween spreads the seven labels
                    // across the full width.
                    items(weekDays) { day ->
                        DayTextView(day)
                    }
                }
                // Swipe left shows the next month, swipe right the previous one
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .pointerInput(Unit) {
                            // The Unit key keeps this gesture handler running across
                            // recompositions, so it holds the first callbacks it was given. That
                            // works because those callbacks read screenState through its State
                            // delegate each time they run, so they always step from the month
                            // shown at that moment.
                            handleScreenDrag(
                                onSwipeLeft = {
                                    Logger.d("Calendar screen swipe left")
                                    onNextMonth()
                                },
                                onSwipeRight = {
                                    Logger.d("Calendar screen swipe right")
                                    onPreviousMonth()
                                }
                            )
                        }
                ) {
                    // The 16dp side padding sits inside the swipe box, so drags that start in the
                    // padding still count.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // daySteps falls back to an empty list while the summary is null. The
                        // summary is null right after every month change, until its fetch
                        // completes.
                        CalendarBodyView(
                            currentDates = state.currentDates,
                            currentMonth = currentMonth,
                            daySteps = state.currentMonthSummary?.dailyStepSummary ?: emptyList(),
                            onDayClick = { date ->
                                onDateSelected(date)
                            }
                        )
                    }
                }
            }
            // This logs on every recomposition of the view, not only when the providers change.
            Logger.d("CalendarScreen screen data card ${state.currentPointProviders}")
            // The summary card appears only once the month summary is loaded.
            if (state.currentMonthSummary != null) {
                CalendarGoalCardViewSmall(
                    pointProviders = state.currentPointProviders,
                    monthData = state.currentMonthSummary
                )
            }
        }

        // The banner sits below the cards inside the same scrolling column and is passed on even
        // when it is null.
        BannerView(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            banner,
            activity
        ) {
            // With no banner loaded, a click does nothing. Otherwise the click event is reported
            // before the link opens.
            banner?.let {
                Logger.d("On CalendarScreen banner click, current url: ${it.redirectUrl}")
                onBannerClick()
                openUrl(activity, it.redirectUrl)
            }
        }
    }
}

/**
 * Takes a string resource id rather than text; both the label and its colour come from that id.
 */
@Composable
private fun DayTextView(text: Int) {
    // A fixed 32dp square gives every label the same width whatever the length of the day name.
    Text(
        text = stringResource(text),
        modifier = Modifier
            .width(32.dp)
            .height(32.dp),
        textAlign = TextAlign.Center,
        style = TextStyle(
            color = when (text) {
                // The colour is chosen by comparing string resource ids, not the rendered text.
                // Weekend highlighting only happens when those exact ids are passed in.
                R.string.calendar_saturday -> colorMuted
                R.string.calendar_sunday -> colorHighlight
                else -> colorSuccess
            },
            fontSize = 14.sp,
            fontFamily = fontFamilyNoto,
            letterSpacing = 0.14.sp,
            lineHeight = 22.sp
        )
    )
}
