/*
 * Drives the Home tab for a signed-in, linked user with 4321 steps at hour 8 today and 6789 at
 * hour 9 yesterday on the local backend. Tests step through days with the Left and Right controls
 * and tap a banner or the tutorial control. They then inspect the backend's request and click
 * logs, or the intents sent outside the app. GoogleSignIn and FitSamples are reset first, so no
 * grant or sample from an earlier test carries over.
 */
package com.lordetro.moneystep.features.home

import app.resources2.PreferenceStore
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitSamples
import com.lordetro.moneystep.compose.home.HomeScreenViewModelCompose
import com.lordetro.moneystep.features.main.currentTab
import com.lordetro.moneystep.features.main.installFitApp
import com.lordetro.moneystep.features.main.signIn
import com.lordetro.moneystep.features.main.startMain
import com.lordetro.moneystep.whitelabel.R
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Host

/** J6, J7: a day's steps and points, day navigation, banner, unread badge and the tutorial sheet. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val host = Host(LocalBackend().start())
    private val prefs: PreferenceStore get() = GlobalContext.get().get()
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        GoogleSignIn.reset()
        FitSamples.clear()
        installFitApp()
        host.signIn(prefs, linked = true)
        // Only one hour per day is non-zero, so the shown daily total equals that single value.
        host.backend.setDaySteps("user-1", today, IntArray(24) { if (it == 8) 4321 else 0 })
        host.backend.setDaySteps("user-1", today.minusDays(1), IntArray(24) { if (it == 9) 6789 else 0 })
    }

    @After
    fun tearDown() {
        host.close()
        // Runs what the app left queued on the main looper (Compose's dispatcher), so the next test starts clean.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun homeShowsTodayThenYesterdayAndNextStopsAtToday() {
        host.startMain().settle(30)
        assertEquals(R.id.homeFragment, host.activity!!.currentTab())
        assertTrue(host.texts().toString(), "4,321" in host.texts())

        host.tap("Right").settle(10)
        assertTrue("next is disabled on today", "4,321" in host.texts())

        // Going back a day fetches that day's step matrix, keyed by its ISO date.
        host.tap("Left").settle(30)
        assertTrue(host.texts().toString(), "6,789" in host.texts())
        assertFalse("4,321" in host.texts())
        assertTrue(host.backend.requests().toString(), host.backend.requests().any { it.startsWith("GET /step-matrix/${today.minusDays(1)}") })

        host.tap("Right").settle(30)
        assertTrue("4,321" in host.texts())
    }

    @Test
    fun aDayWithoutStepsShowsZero() {
        host.startMain().settle(30)
        // Two days back has no seeded steps, so the day total must read 0 rather than keep
        // yesterday's value.
        host.tap("Left").settle(20)
        host.tap("Left").settle(30)

        assertTrue(host.texts().toString(), "0" in host.texts())
        assertFalse("6,789" in host.texts())
    }

    @Test
    fun bannerTapIsTrackedAndOpensItsLink() {
        // The banner is registered for vendor bank-a in the home slot with id b1. The tap must
        // both log home/b1 on the backend and hand the link to an outside app.
        host.backend.addBanner("bank-a", "home", "b1", "https://promo.example/walk")
        host.startMain().settle(30)

        host.tap("b1").settle(10)

        assertEquals(listOf("home/b1"), host.backend.bannerClicks())
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.dataString == "https://promo.example/walk" })
    }

    @Test
    fun unreadNotificationsLightTheBadge() {
        host.backend.addNotification("ようこそ", "アプリをご利用いただきありがとうございます。", userId = "user-1")
        host.startMain().settle(10)
        val viewModel: HomeScreenViewModelCompose = GlobalContext.get().get()

        // Asks for the locally stored unread state and a refresh from the API; the seeded
        // notification arrives through GET /notifications.
        viewModel.displayLocalUnreadNotificationAndRefreshApi()
        host.settle(20)

        // hasUnreadFlow is awaited until it emits true, with a five-second timeout so a missing
        // update fails instead of hanging.
        assertTrue(runBlocking { withTimeout(5_000) { viewModel.hasUnreadFlow.first { it } } })
        assertTrue("GET /notifications" in host.backend.requests())
    }

    @Test
    fun tutorialSheetOpensTheHelpPage() {
        host.startMain().settle(30)

        host.tap("Tutorial").settle(10)
        val walk = host.activity!!.getString(R.string.home_tutorial_bottomsheet_walk_option)
        assertTrue(host.texts().toString(), walk in host.texts())
        host.tap(walk).settle(20)

        assertTrue(host.externalIntents.toString(), host.externalIntents.any {
            // The walk option opens the help desk with a label query for the step-check page.
            it.dataString.orEmpty().startsWith("https://helpdesk.app-site.example/") && it.dataString.orEmpty().contains("label=stepcheckandroid")
        })
    }
}
