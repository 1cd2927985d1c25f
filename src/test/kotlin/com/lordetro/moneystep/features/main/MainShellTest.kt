/*
 * Holds the helpers the feature tests share, plus the main-shell tests. installFitApp makes the
 * health app resolvable. signIn seeds a vendor, a user and a session valid for an hour, and for a
 * linked user also the tutorial flags and granted permissions. startMain opens MainActivity
 * directly. Tests sign in before launching, then check tabs, the health-app and permission
 * dialogs, deep links, remote config, error dialogs or messaging through the Host, the local
 * backend and MainActivity's LiveData. setUp clears GoogleSignIn and FitSamples so grants and
 * samples do not leak between tests.
 */
package com.lordetro.moneystep.features.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import app.resources2.PreferenceStore
import app.zenrinex.GlobalItemCache
import appupdate.EnforceUpdateAppUseCase
import auth.storeSession
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitSamples
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.network.exceptions.GeneralServerException
import com.lordetro.moneystep.whitelabel.R
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.google.firebase.messaging.FirebaseMessagingService
import app.notification.MoneyStepMessagingService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.Host

/**
 * Used both to install the health app and to match the store link, whose data ends in id= followed
 * by this package.
 */
const val FIT_PACKAGE = "com.google.android.apps.fitness"

/** Makes the health app present on the device, as the Play Store would. */
fun installFitApp() = Host.installPackage(FIT_PACKAGE)

/** An active user with a valid session; [linked]: the health service was linked before (permissions granted). */
fun Host.signIn(prefs: PreferenceStore, linked: Boolean) {
    backend.addVendor("bank-a", "さくら銀行")
    backend.addUser("user-1", "bank-a")
    prefs.storeSession(backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
    if (linked) {
        // a linked user has seen the home tooltip
        prefs.putBoolean("key_home_tutorial_visit_status", true)
        prefs.putBoolean("user_has_transitioned_to_home", true)
        // Grants the health service's sign-in permissions and the runtime activity-recognition and
        // notification permissions, so Main has nothing left to request.
        GoogleSignIn.grantPermissions()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
    }
}

fun Host.startMain(): Host = launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))

/**
 * Reads the destination of the main nav host, so it reports the tab actually shown rather than the
 * bar's selection; it is null before any destination.
 */
fun Activity.currentTab(): Int? = findNavController(R.id.nav_host_fragment_main).currentDestination?.id

fun Activity.text(id: Int): String = getString(id)

/** J5: the main shell, health-service linking, deep links, errors and the forced update. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val host = Host(LocalBackend().start())
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @Before
    fun setUp() {
        GoogleSignIn.reset()
        FitSamples.clear()
    }

    @After
    fun tearDown() {
        host.close()
        // Runs what the app left queued on the main looper (Compose's dispatcher), so the next test starts clean.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    private val main: MainActivity get() = host.activity as MainActivity

    @Test
    fun activeUserLandsOnHomeAndEveryTabOpens() {
        installFitApp()
        host.signIn(prefs, linked = true)
        host.launch().settle(30)

        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)
        assertEquals(R.id.homeFragment, main.currentTab())
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The bar holds five tabs. The loop visits the other four and ends on Home, so each switch
        // is a real change.
        assertEquals(5, nav.menu.size())
        for (tab in listOf(R.id.calendarFragment, R.id.pointsFragment, R.id.qrCodeFragment, R.id.settingFragment, R.id.homeFragment)) {
            nav.selectedItemId = tab
            host.settle()
            assertEquals(tab, main.currentTab())
            val navHost = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment
            // The primary navigation fragment is the one the nav host currently shows, and its
            // view must contain Compose content.
            val view = navHost.childFragmentManager.primaryNavigationFragment?.view
            assertTrue("tab $tab shows no compose view", containsCompose(view))
        }
    }

    // Searches the view tree depth-first; a null view, or any leaf that is neither a group nor a
    // ComposeView, counts as no Compose.
    private fun containsCompose(view: android.view.View?): Boolean = when (view) {
        null -> false
        is ComposeView -> true
        is android.view.ViewGroup -> (0 until view.childCount).any { containsCompose(view.getChildAt(it)) }
        else -> false
    }

    @Test
    fun withoutTheHealthAppTheStoreDialogShows() {
        // installFitApp is left out, so the health app is missing and Main opens its install
        // dialog at once.
        host.signIn(prefs, linked = true)
        host.startMain()

        assertTrue(host.texts().toString(), main.text(R.string.health_app_not_installed_dialog_title) in host.texts())
        host.tap(main.text(R.string.health_app_not_installed_dialog_open_play_store))
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.dataString.orEmpty().endsWith("id=$FIT_PACKAGE") })
    }

    @Test
    fun decliningTheHealthAppClosesTheApp() {
        host.signIn(prefs, linked = true)
        host.startMain()
        val activity = main

        host.tap(activity.text(R.string.health_app_not_installed_dialog_cancel))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linkingTheHealthServiceMarksTheUserLinkedAndUploadsSteps() {
        installFitApp()
        host.signIn(prefs, linked = false)
        // The sample starts at the top of the previous hour and lasts 30 minutes, so it falls
        // within one completed hour; its 1234 steps are what the upload must total.
        val hour = Instant.now().truncatedTo(ChronoUnit.HOURS).minus(1, ChronoUnit.HOURS)
        FitSamples.add(hour, hour.plus(30, ChronoUnit.MINUTES), 1234)
        host.startMain()

        assertTrue(host.texts().toString(), main.text(R.string.permission_request_dialog_title) in host.texts())
        // Answering with grant covers the runtime permission request; the health service's own
        // sign-in request is a separate step below.
        host.tap(main.text(R.string.permission_request_dialog_button)).answerPermissions(grant = true)
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.action == GoogleSignIn.ACTION_REQUEST_PERMISSIONS })
        // The user accepts the sign-in permissions (unless the host already answered request 13).
        GoogleSignIn.pendingRequest?.let { request ->
            assertEquals(13, request.requestCode)
            assertFalse(main.getUserLinkedLiveData().value == true)
            // Request code 13 belongs to the sign-in permission request. Its result is delivered
            // straight to Main with the permissions granted.
            shadowOf(main).receiveResult(Intent(GoogleSignIn.ACTION_REQUEST_PERMISSIONS), Activity.RESULT_OK, GoogleSignIn.grantPermissions())
        }
        host.settle(30)

        assertTrue(main.getUserLinkedLiveData().value == true)
        assertTrue(prefs.getBoolean("user_has_transitioned_to_home", false))
        assertTrue(host.backend.requests().toString(), "POST /step-sessions/google-fit" in host.backend.requests())
        // Summing every stored hour of the user shows the uploaded total is exactly the one
        // sample's 1234, with nothing counted twice.
        assertEquals(1234, host.backend.user("user-1").hourSteps.values.sumOf { it.sum() })

        // The first Home shows its tooltip over the screen; a tap beside its button puts it away for good.
        assertTrue(host.texts().toString(), "How it works" in host.texts())
        host.tap("km")
        assertFalse(host.texts().toString(), "How it works" in host.texts())
        assertTrue(prefs.getBoolean("key_home_tutorial_visit_status", false))
    }

    @Test
    fun aRecreatedMainAsksForThePermissionAgainAndLeavesNoListenerBehind() {
        installFitApp()
        host.signIn(prefs, linked = false)
        host.startMain()
        val old = main
        assertTrue(host.texts().toString(), main.text(R.string.permission_request_dialog_title) in host.texts())

        // Recreation builds a new MainActivity; main now refers to it, while old keeps the first
        // instance.
        host.recreate()
        assertTrue(host.texts().toString(), main.text(R.string.permission_request_dialog_title) in host.texts())
        host.tap(main.text(R.string.permission_request_dialog_button))
        // The runtime permission request is recognized by its permission-names extra.
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") })
        // back from another app: the forced-update state is still watched once
        host.install(FIT_PACKAGE)
        // updateEnforced is cast to its mutable form only to read subscriptionCount. Exactly one
        // collector means the recreated activity did not add a second while the first stayed
        // subscribed.
        val enforced = GlobalContext.get().get<EnforceUpdateAppUseCase>().updateEnforced as MutableStateFlow<Boolean>
        assertEquals(1, enforced.subscriptionCount.value)
        val config = FirebaseRemoteConfig.getInstance()
        try {
            // Publishing the flag makes the current activity read false, while the old instance
            // keeps the true it read at start.
            config.publishTemplate(mapOf("qrScanEnabled" to "false"))
            host.settle()
            assertEquals(false, main.qrScanEnabled)
            assertEquals(true, old.qrScanEnabled)
        } finally {
            // The template is reset even when an assertion fails, because the remote config
            // instance is shared with later tests.
            config.publishTemplate(emptyMap())
        }
    }

    @Test
    fun remoteFlagAndGlobalsAreReadAtStart() {
        installFitApp()
        // Each goal is a step count paired with a color; the counts reach GlobalItemCache as Longs
        // through globals.json.
        host.backend.dailyGoals = listOf(7000 to "#F5A623")
        host.backend.monthlyGoals = listOf(210000 to "#E94E3C")
        host.signIn(prefs, linked = true)
        host.startMain().settle(20)

        assertEquals(true, main.qrScanEnabled)
        assertTrue("GET /api/public/resources/globals.json" in host.backend.requests())
        assertEquals(7000L, GlobalItemCache.dailyGoalSteps)
        assertEquals(210000L, GlobalItemCache.monthlyGoalSteps)
    }

    @Test
    fun qrLinkOfARegisteredUserOpensTheQrTab() {
        installFitApp()
        host.signIn(prefs, linked = true)
        host.backend.addQrCode("PLAIN1", 50, "steps")
        host.startMain()
        // The activity is captured first, so the check below proves the link switched tabs inside
        // this same MainActivity.
        val mainActivity = main
        assertEquals(R.id.homeFragment, mainActivity.currentTab())

        // The path's last segment is the code added above, which the app then looks up on the
        // backend.
        host.openLink("https://deeplink.example/c/PLAIN1").settle(20)

        assertEquals(R.id.qrCodeFragment, mainActivity.currentTab())
        assertTrue(host.backend.requests().toString(), host.backend.requests().any { it.contains("qr-codes") })
    }

    @Test
    fun outdatedAppIsBlockedByTheForcedUpdateDialog() {
        val uncaught = mutableListOf<Throwable>()
        // Uncaught exceptions from any thread are collected, so the end of the test can require
        // that there were none.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        installFitApp()
        host.signIn(prefs, linked = true)
        host.backend.minAppVersion = Int.MAX_VALUE
        host.startMain().settle(20)

        assertTrue(host.texts().toString(), main.text(R.string.forced_update_title) in host.texts())
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Pressing update hands a store link to an outside app and must not dismiss the dialog.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        assertTrue(host.externalIntents.any { it.dataString.orEmpty().contains("play.google.com") })
        assertTrue("the update dialog must stay", dialog.isShowing && !shadowOf(dialog).isCancelable)
        assertTrue(main.text(R.string.forced_update_title) in host.texts())
        // Coming back from the store resumes the app: it keeps running, the dialog up.
        host.restart().settle(20)
        assertTrue(host.texts().toString(), main.text(R.string.forced_update_title) in host.texts())
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun noInternetShowsTheConnectionDialog() {
        installFitApp()
        host.signIn(prefs, linked = true)
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        // Both the device's network state and the backend are taken down, so neither a
        // connectivity check nor a request can succeed.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        host.backend.stop()
        host.startMain().settle(20)

        assertTrue(host.texts().toString(), main.text(R.string.no_connection_title) in host.texts())
    }

    @Test
    fun serverErrorShowsTheErrorDialog() {
        installFitApp()
        host.signIn(prefs, linked = true)
        host.startMain()

        // The error is passed straight to the shared error handler, without any request, with
        // "500" as its status text.
        main.baseHandlingOfErrors(GeneralServerException("500", null))
        host.settle()

        assertTrue(host.texts().toString(), main.text(R.string.api_error_dialog_title) in host.texts())
    }

    @Test
    fun silentPointMessageRefreshesThePointsTab() {
        installFitApp()
        host.signIn(prefs, linked = true)
        host.startMain()

        // The intent carries the messaging action with a type extra, the shape of a data message
        // delivered to the service. POINT_GRANTED must set Main's silent-notification LiveData.
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", "POINT_GRANTED")
        Robolectric.buildService(MoneyStepMessagingService::class.java, message).create().startCommand(0, 1)
        host.settle()

        assertTrue(main.getSilentNotificationLiveData().value == true)
    }
}
