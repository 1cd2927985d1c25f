/*
 * Shows one day of activity on the home screen and lets the user move between days. HomeScreen
 * collects the view model's screen, day statistics, unread and banner flows. It asks the view
 * model for a day on resume, on chevron taps or swipes, and on the today button, then passes each
 * loaded day to HomeScreenView. HomeScreenView only draws and reports taps back through callbacks:
 * a date row, a pie chart against the daily goal, distance and calories, an hourly bar chart and a
 * banner. The day last requested is kept in HomeScreen as currentDate, while the day drawn always
 * comes from the latest day statistics.
 */
package app.home

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.databinding.ViewBarChartBinding
import app.zenrinex.GlobalItemCache
import app.toolbar.BaseScreen
import app.theme.ExtraLightOswaldTextView
import app.theme.RegularOswaldTextView
import app.theme.colorDivider
import app.theme.colorHighlight
import app.theme.colorSuccess
import app.theme.colorTextSecondary
import app.theme.fontFamilyOswald
import banner.BannerModel
import bannerview.BannerView
import app.home.BarChartBinder
import charts.PieChartItem
import app.soltavan.compose.startComposeScreen
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.OnLifecycleEventCompose
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.compose.handleScreenDrag
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import date.getDayOfWeekName
import java.time.LocalDate
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import ui.tutorialtooltip.HomeTooltip
import format.Formatters.formatCalories
import format.Formatters.formatDistance
import app.util.openUrl
import com.lordetro.moneystep.compose.home.HomeScreenViewModelCompose

/**
 * Entry composable for the home tab, with its view model supplied by Koin unless one is passed.
 * The date argument only steers the resume step: a date other than today is loaded through
 * onDateSelected, while today's date triggers the unread notification refresh instead.
 */
@Composable
fun HomeScreen(
    isGoogleLinked: LiveData<Boolean>,
    date: LocalDate = LocalDate.now(),
    onOpenTutorial: (() -> Unit)? = null,
    onTooltipDismissed: () -> Unit,
    viewModel: HomeScreenViewModelCompose = koinViewModel()
) {
    // The content receives the host activity, which the callbacks below check for MainActivity and
    // use to start other screens.
    WithActivity { activity ->
        val screenState = viewModel.state.collectAsState()
        // Starts as null, so the content box stays empty until the first day statistics are
        // emitted.
        val dayState = viewModel.dayStatsFlow.collectAsStateWithLifecycle(null)
        val hasUnreadState = viewModel.hasUnreadFlow.collectAsStateWithLifecycle(false)
        val bannerState = viewModel.bannerFlow.collectAsStateWithLifecycle()
        // Recomputed on every resume from whether the tooltip was already visited.
        var showTooltip by remember { mutableStateOf(false) }
        val isGoogleLinkedState = isGoogleLinked.observeAsState()
        // Starts at today whatever the date argument is; it is used to decide whether an error
        // belongs to the day being shown.
        var currentDate by remember { mutableStateOf(LocalDate.now()) }
        // Keeps one error from being reported on every recomposition; it is set once an error is
        // handled and cleared whenever a new day is requested.
        var isErrorHandled by remember { mutableStateOf(false) }

        // onStart fetches the banner and onResume rechecks the tooltip and reloads, so coming back
        // from another screen refreshes both.
        OnLifecycleEventCompose(
            LocalLifecycleOwner.current,
            onResume = {
                showTooltip = !viewModel.isTooltipVisited()
                if (date != LocalDate.now()) {
                    Logger.instance.log("HomeScreen onStart $date call api when calendar tapped")
                    viewModel.onDateSelected(date)
                }
                if(date == LocalDate.now()) {
                    // For today onDateSelected is not called here; the view model's unread
                    // notification refresh runs instead.
                    Logger.instance.log("HomeScreen onStart refresh notification")
                    viewModel.displayLocalUnreadNotificationAndRefreshApi()
                }
            },
            onStart = {
                viewModel.fetchBanner()
            }
        )

        // The toolbar badge follows the unread flow, so it updates without reopening the screen.
        BaseScreen(
            screenState.value,
            showNotification = true,
            showToolbar = true,
            showHelp = true,
            showLogo = true,
            showBadge = hasUnreadState.value,
            titleRes = R.string.home_toolbar_title,
            activity = activity,
            onHelp = {
                if(activity is MainActivity) {
                    // Help opens the tutorial only when the host is MainActivity and a callback
                    // was given; otherwise the tap does nothing.
                    onOpenTutorial?.let { it() }
                }
                                 },
            onNotification = {
                            activity.startComposeScreen(ComposeScreen.NOTIFICATION_SCREEN)
            }
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                dayState.value?.let { state ->
                    Logger.instance.log("screen state is error: ${state.isError} throwable: ${state.throwableError} dailyGoal ${GlobalItemCache.dailyGoalSteps} date: ${state.currentDay.day} localDate: $currentDate")
                    // An error is reported only when it is new and belongs to currentDate, so a
                    // late error for a day the user has already left is ignored.
                    if (state.isError && (state.throwableError != null) && !isErrorHandled && state.currentDay.day == currentDate) {
                        if (activity is MainActivity) {
                            Logger.instance.log("HomeScreen baseHandlingOfErrors")
                            activity.baseHandlingOfErrors(state.throwableError)
                        }
                        // Set even when the host is not MainActivity, so the error is dropped
                        // rather than retried on the next recomposition.
                        isErrorHandled = true
                    }
                    HomeScreenView(
                        activity,
                        state,
                        GlobalItemCache.dailyGoalSteps,
                        bannerState.value,
                        {
                            // Steps back from the day actually loaded, not from currentDate: with
                            // day D loaded, a tap requests D minus one, and two taps before the
                            // new day arrives both request that same day.
                            val lastLoadedDate = dayState.value?.currentDay?.day
                            Logger.instance.log("Home local date orig $currentDate current day: $lastLoadedDate")
                            // With nothing loaded yet the tap is ignored.
                            if (lastLoadedDate != null) {
                                currentDate = lastLoadedDate.minusDays(1)
                                Logger.instance.log("local date prev $currentDate")
                                viewModel.onDateSelected(currentDate)
                                isErrorHandled = false
                            }
                        },
                        {
                            val lastLoadedDate = dayState.value?.currentDay?.day
                            // Missing state counts as disabled, so no forward move happens before
                            // a day is loaded.
                            val isNextDayEnabled = dayState.value?.nextDayButtonEnabled ?: false
                            Logger.instance.log("Home local date $currentDate current day: $lastLoadedDate")
                            if (lastLoadedDate != null) {
                                // This check also covers swipes, which call onNext without
                                // checking the flag themselves.
                                if (isNextDayEnabled) {
                                    currentDate = lastLoadedDate.plusDays(1)
                                    Logger.instance.log("local date next $currentDate")
                                    viewModel.onDateSelected(currentDate)
                                    isErrorHandled = false
                                }
                            }
                        },
                        {
                            // Jumps straight to today whatever day is loaded.
                            currentDate = LocalDate.now()
                            viewModel.onDateSelected(currentDate)
                            isErrorHandled = false
                        },
                        {
                            // The banner tap is only tracked here; HomeScreenView opens the link
                            // right after.
                            viewModel.trackBanner()
                        }
                    )
                    Logger.instance.log("HomeScreen recompose is google linked ${isGoogleLinkedState.value} ")
                    // A null value, before the LiveData has emitted, counts as not linked and
                    // hides the tooltip.
                    if (showTooltip && isGoogleLinkedState.value == true) {
                        // A background tap marks the tooltip visited and calls onTooltipDismissed;
                        // the button opens the tutorial and marks it visited but does not call
                        // onTooltipDismissed.
                        HomeTooltip(
                            onBackgroundClick = {
                                viewModel.markTooltipVisited()
                                showTooltip = false
                                onTooltipDismissed()
                            },
                            onButtonClick = {
                                if (activity is MainActivity) {
                                    onOpenTutorial?.let { it() }
                                }
                                viewModel.markTooltipVisited()
                                showTooltip = false
                            },
                            tooltipDescription = stringResource(R.string.home_tutorial_tooltip_description),
                        )
                    }

                }
            }
        }


    }

}

/**
 * Draws the given state and reports taps and swipes through the callbacks; it never requests data
 * itself.
 */
@Composable
private fun HomeScreenView(
    activity: Activity,
    state: ScreenState,
    dailyGoalSteps: Long,
    banner: BannerModel?,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onToday: () -> Unit,
    onBanner: () -> Unit,
) {
    // Held in remember but overwritten from the goal and step count during each composition of the
    // chart box.
    var remaining by remember { mutableStateOf(0L) }

    // The whole column scrolls, so the bar chart and banner stay reachable on short screens.
    Column(modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = activity.formatCurrentDate(state.currentDay),
                style = TextStyle(
                    color = colorSuccess,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = fontFamilyOswald,
                    lineHeight = 20.sp
                )
            )
            // Takes the free width so the navigation controls sit at the right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.icon_chevron_ms_left),
                contentDescription = "Left", modifier = Modifier.padding(end = 16.dp).clickable {
                    onPrevious()
                }
            )
            // The drawable only reflects the flag; the click handler below checks it again.
            val rightPainter = if (state.nextDayButtonEnabled) {
                painterResource(R.drawable.icon_chevron_ms_right)
            } else {
                painterResource(R.drawable.icon_chevron_ms_right_disabled)
            }
            Image(
                painter = rightPainter,
                contentDescription = "Right", modifier = Modifier.padding(end = 16.dp).clickable {
                    // A disabled chevron stays clickable but only logs.
                    if (state.nextDayButtonEnabled) {
                        onNext()
                    } else {
                        Logger.instance.log("not enabled ")
                    }
                }
            )
            // Filled with the highlight colour and white text when today is shown, otherwise
            // transparent with black text.
            Surface(
                modifier = Modifier.clickable {
                    onToday()
                }.height(24.dp).width(34.dp),
                shape = RoundedCornerShape(4.dp),
                color = if (state.currentDay.day == LocalDate.now()) colorHighlight else Color.Transparent,
                border = BorderStroke(1.dp, colorSuccess),
                elevation = 0.dp
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.home_current_day_button_label),
                        modifier = Modifier.fillMaxWidth(),
                        color = if (state.currentDay.day == LocalDate.now()) Color.White else Color.Black,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = colorSuccess,
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
        Surface(
            modifier = Modifier.fillMaxWidth().padding(top = 18.dp),
            shape = RoundedCornerShape(16.dp),
            color = colorTextSecondary
        ) {
            // Keyed on Unit, the gesture handler is not restarted on recomposition and keeps the
            // callbacks it first received; the callbacks from HomeScreen read the latest day
            // statistics when invoked.
            Column(modifier = Modifier.fillMaxWidth().pointerInput(Unit) {
                // Swiping left moves forward and swiping right moves back.
                handleScreenDrag(
                    onSwipeLeft = { //swipe left
                        Logger.instance.log("Home screen swipe left")
                        onNext()
                    },
                    onSwipeRight = { //swipe right
                        Logger.instance.log("Home screen swipe right")
                        onPrevious()
                    })
            }, horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    // steps still missing to the goal, drawn as the second slice of the chart
                    remaining = dailyGoalSteps - state.currentDay.steps
                    // With a goal of 10000 and 6500 steps the slices are 6500 and 3500 and the
                    // goal flag is false; with 12000 steps remaining is -2000, the second slice is
                    // clamped to 0 and the flag is true.
                    PieChartItem(
                        Modifier.align(Alignment.Center),
                        state.currentDay.points.toInt(),
                        listOf(
                            state.currentDay.steps.toFloat(),
                            if (remaining < 0L) 0.0F else remaining.toFloat()
                        ),
                        state.currentDay.steps.toInt(),
                        state.currentDay.steps >= dailyGoalSteps
                    )
                    // Stars appear from half the goal, using whole-number division: a goal of
                    // 10001 gives a threshold of 5000 steps.
                    if (state.currentDay.steps >= dailyGoalSteps / 2) {
                        Image(
                            painter = painterResource(R.drawable.ic_stars),
                            contentDescription = "Start",
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
                Row(
                    modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Distance and its km label, a thin divider, then calories and the kcal label,
                    // centred as one group.
                    RegularOswaldTextView(
                        textToDisplay = formatDistance(state.currentDay.distance)
                    )
                    ExtraLightOswaldTextView(
                        modifier = Modifier.padding(end = 16.dp),
                        textToDisplay = stringResource(R.string.home_km_value)
                    )
                    Divider(
                        modifier = Modifier.height(20.dp).width(1.dp),
                        color = colorDivider
                    )
                    RegularOswaldTextView(
                        modifier = Modifier.padding(start = 16.dp),
                        textToDisplay = formatCalories(state.currentDay.caloriesBurnt)
                    )
                    ExtraLightOswaldTextView(
                        textToDisplay = stringResource(R.string.home_kcl_value)
                    )
                }
                // The factory inflates the chart layout once with no parent; the update block runs
                // again when the read state changes, binding a new BarChartBinder to the same
                // chart view with the current hourly data.
                AndroidView(factory = { ViewBarChartBinding.inflate(LayoutInflater.from(it), null, false).root }) {
                    val barChartBinder = BarChartBinder(activity, ViewBarChartBinding.bind(it).barChart)
                    barChartBinder.bindChart(state.currentDay.hourData)
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        BannerView(
            Modifier.fillMaxWidth().padding(vertical = 16.dp),
            banner,
            activity
        ) {
            // Without a banner the click does nothing; otherwise the tap is tracked before the
            // link is opened.
            banner?.let { bn ->
                Logger.instance.log("On HomeScreen banner click, current url: ${bn.redirectUrl}")
                onBanner()
                openUrl(activity, bn.redirectUrl)
            }
        }
    }

}

/**
 * Builds the header text from the shown day. Year, month and day are plain numbers without zero
 * padding, so March becomes 3, and the weekday name comes from getDayOfWeekName for this activity.
 */
private fun Activity.formatCurrentDate(currentDay: DayData): String {

    val year = currentDay.day.year.toString()
    val month = currentDay.day.monthValue.toString()
    val day = currentDay.day.dayOfMonth.toString()
    val dayOfWeek = currentDay.day.dayOfWeek

    val dayOfWeekName = getDayOfWeekName(this, dayOfWeek)
    val dateFormat = getString(R.string.home_current_date)

    // The resource pattern receives the values in the order year, month, day, weekday name and
    // decides how they are laid out; formatting uses the default locale.
    return String.format(dateFormat, year, month, day, dayOfWeekName)
}
