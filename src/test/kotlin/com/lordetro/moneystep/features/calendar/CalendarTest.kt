/*
 * Drives the calendar tab for a signed-in, linked user whose steps are seeded on the local
 * backend: 4300 today, 3400 yesterday, and 7100 and 2600 on days 3 and 4 of last month. Each test
 * opens Main and switches the bottom navigation to the calendar. It then checks the month totals,
 * the six-month limit kept by CalendarViewModel, or that tapping a day moves to Home.
 */
package com.lordetro.moneystep.features.calendar

import android.app.Activity
import app.calendar.CalendarViewModel
import app.resources2.PreferenceStore
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordetro.moneystep.features.main.currentTab
import com.lordetro.moneystep.features.main.installFitApp
import com.lordetro.moneystep.features.main.signIn
import com.lordetro.moneystep.features.main.startMain
import com.lordetro.moneystep.whitelabel.R
import java.time.LocalDate
import java.time.YearMonth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Host

/** J8: the month grid and totals, month navigation within six months, a day tap opening Home. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val host = Host(LocalBackend().start())
    private val prefs: PreferenceStore get() = GlobalContext.get().get()
    private val today = LocalDate.now()
    private val lastMonth = YearMonth.now().minusMonths(1)

    @Before
    fun setUp() {
        GoogleSignIn.reset()
        installFitApp()
        host.signIn(prefs, linked = true)
        host.backend.setDaySteps("user-1", today, IntArray(24) { if (it == 8) 4300 else 0 })
        // Yesterday is seeded only when it falls in this month. On the first, yesterday belongs to
        // last month and would change that month's total.
        if (today.dayOfMonth > 1) host.backend.setDaySteps("user-1", today.minusDays(1), IntArray(24) { if (it == 9) 3400 else 0 })
        host.backend.setDaySteps("user-1", lastMonth.atDay(3), IntArray(24) { if (it == 10) 7100 else 0 })
        host.backend.setDaySteps("user-1", lastMonth.atDay(4), IntArray(24) { if (it == 10) 2600 else 0 })
    }

    @After
    fun tearDown() {
        host.close()
        // Runs what the app left queued on the main looper (Compose's dispatcher), so the next test starts clean.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    private fun openCalendar(): Activity {
        host.startMain().settle(20)
        val activity = host.activity!!
        // Setting selectedItemId goes through the same listener as a tap on the tab. The settle
        // afterwards lets the navigation and the calendar's first load finish.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.calendarFragment
        host.settle(30)
        assertEquals(R.id.calendarFragment, activity.currentTab())
        return activity
    }

    @Test
    fun calendarShowsTheMonthTotalsAndGoesBackAMonth() {
        openCalendar()
        // This month's total is 4300 + 3400 = 7,700, or just 4,300 on the first of the month, when
        // yesterday was not seeded.
        val thisMonthSteps = if (today.dayOfMonth > 1) "7,700" else "4,300"
        assertTrue(host.texts().toString(), thisMonthSteps in host.texts())
        assertTrue(host.backend.requests().toString(), "GET /step-matrix/${YearMonth.now()}" in host.backend.requests())

        host.tap("Left").settle(30)

        // Going back one month sums days 3 and 4: 7100 + 2600 = 9,700. The header shows year/month
        // without zero padding.
        assertTrue(host.texts().toString(), "9,700" in host.texts())
        assertTrue("${lastMonth.year}/${lastMonth.monthValue}" in host.texts())
    }

    @Test
    fun monthsStayWithinTheLastSix() {
        openCalendar()
        val viewModel: CalendarViewModel = GlobalContext.get().get()

        // Exactly six months back is the earliest allowed month. Seven back and any month after
        // the current one are ignored, so the last accepted month stays in place.
        viewModel.showMonth(YearMonth.now().minusMonths(6))
        assertEquals(YearMonth.now().minusMonths(6), viewModel.screenState.value.currentMonth)
        viewModel.showMonth(YearMonth.now().minusMonths(7))
        assertEquals(YearMonth.now().minusMonths(6), viewModel.screenState.value.currentMonth)
        viewModel.showMonth(YearMonth.now().plusMonths(1))
        assertEquals(YearMonth.now().minusMonths(6), viewModel.screenState.value.currentMonth)

        // Eight taps are two more than the limit allows, so the screen must stop at six months
        // back.
        repeat(8) { host.tap("Left").settle(5) }
        val sixBack = YearMonth.now().minusMonths(6)
        assertTrue(host.texts().toString(), "${sixBack.year}/${sixBack.monthValue}" in host.texts())
    }

    @Test
    fun tappingADayOpensThatDayOnHome() {
        // The tapped cell is yesterday's 3,400, or today's 4,300 on the first, and Home then shows
        // the same count for that day.
        val steps = if (today.dayOfMonth > 1) "3,400" else "4,300"
        openCalendar()
        host.tap(steps).settle(30)

        assertEquals(R.id.homeFragment, host.activity!!.currentTab())
        assertTrue(host.texts().toString(), steps in host.texts())
    }
}
