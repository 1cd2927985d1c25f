/*
 * Holds the helpers shared by the feature tests and the session tests. launchApp resets Compose's
 * per-thread dispatcher before launching, waitFor polls until an activity and text are on top, and
 * storeSession writes the preference keys a completed login leaves behind. The tests seed a
 * session with a chosen expiry and refresh token and make the local backend reject current access
 * tokens. They then check the request sequence, the rewritten tokens, or the app exception the
 * failure maps to.
 */
package auth

import app.resources2.PreferenceStore
import backend.LocalBackend
import backend.Session
import com.lordetro.moneystep.features.auth.data.api.AuthApiService
import com.lordetro.moneystep.features.settings.data.api.ProfileApiService
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.network.exceptions.ReAuthenticateNeededException
import kotlinx.coroutines.runBlocking
import network.exceptions.toAppException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.Host

/**
 * Compose keeps its UI dispatcher per thread in a static ThreadLocal; the one left by an earlier test in the JVM still
 * waits for a frame from before Robolectric's reset, so the app would never recompose. Start with a fresh one.
 */
fun Host.launchApp(): Host {
    // The ThreadLocal is not public, so it is fetched by reflection. After remove, the next lookup
    // on this thread builds a new dispatcher.
    val local = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher").getDeclaredMethod("access\$getCurrentThread\$cp").invoke(null) as ThreadLocal<*>
    local.remove()
    return launch()
}

/** The simple name of the activity on top. */
val Host.top: String? get() = activity?.javaClass?.simpleName

/** Lets the app run until [activity] is on top and shows [text]. */
fun Host.waitFor(activity: String, text: String = ""): Host =
    apply { waitFor(20) { top == activity && (text.isEmpty() || texts().any { it.contains(text) }) } }

/** Stores a session as a finished login would have, with the access token expiring at [expiresAt] (epoch ms). */
fun PreferenceStore.storeSession(s: Session, vendorId: String, expiresAt: Long, refreshToken: String = s.refreshToken) {
    putBoolean("key_user_agreement", true)
    putBoolean("key_registration_finished", true)
    putBoolean("key_is_user_existing", true)
    putString("key_access_token", s.accessToken)
    // refreshToken defaults to the backend's own token, so overriding it, as with "stale", makes
    // the refresh call fail.
    putString("key_refresh_token", refreshToken)
    // The key holds an absolute epoch-millisecond time. Tests pass now + 3_600_000 for a token
    // valid for an hour, or now - 1000 for one already past.
    putLong("key_expires_in", expiresAt)
    putString("key_device_id", s.deviceId)
    putString("key_user_status", "ACTIVE")
    putString("key_user_id", s.userId)
    putString("key_user_current_vendor", vendorId)
    putStringList("key_user_vendors", listOf(vendorId))
}

/** J2 and B5: session restore with refresh, bearer + 401 refresh and retry, failed refresh, forced update. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-1", "bank-a")
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun expiredSessionIsRefreshedOnStartAndOpensMain() {
        val session = host.backend.session("user-1")
        // The stored expiry is already past and the server no longer accepts the old token, so
        // reaching Main needs the refresh checked below.
        prefs.storeSession(session, "bank-a", expiresAt = System.currentTimeMillis() - 1000)
        host.backend.expireAccessTokens()

        host.launchApp().waitFor("MainActivity")

        assertTrue("POST /auth/refresh-token" in host.backend.requests())
        assertNotEquals(session.accessToken, prefs.getString("key_access_token", null))
        assertTrue(prefs.getLong("key_expires_in") > System.currentTimeMillis())
        assertEquals("MainActivity", host.top)
    }

    @Test
    fun rejectedTokenIsRefreshedOnceAndTheCallRetried() {
        val session = host.backend.session("user-1")
        // The token looks valid locally for another hour, so nothing is refreshed before the call.
        // Only the server's rejection triggers it, which is why the log shows exactly one refresh
        // between two profile fetches.
        prefs.storeSession(session, "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        host.backend.expireAccessTokens()

        runBlocking { koin<ProfileApiService>().fetchUserProfile() }

        assertEquals(listOf("GET /profiles/me", "POST /auth/refresh-token", "GET /profiles/me"), host.backend.requests())
        assertNotEquals(session.accessToken, prefs.getString("key_access_token", null))
    }

    @Test
    fun failedRefreshAsksForANewLogin() {
        val session = host.backend.session("user-1")
        // The backend does not know "stale", so after the rejected profile call the refresh itself
        // fails and the exception surfaces from fetchUserProfile.
        prefs.storeSession(session, "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000, refreshToken = "stale")
        host.backend.expireAccessTokens()

        val error = runBlocking { runCatching { koin<ProfileApiService>().fetchUserProfile() }.exceptionOrNull() }

        // toAppException maps the raw network failure to the app's exception type, and the raw
        // error is printed in the assertion message.
        assertTrue("$error", (error as Exception).toAppException() is ReAuthenticateNeededException)
    }

    @Test
    fun outdatedAppVersionIsForcedToUpdate() {
        // Int.MAX_VALUE is above any version the client can send, so every call falls below the
        // minimum.
        host.backend.minAppVersion = Int.MAX_VALUE
        try {
            runBlocking { koin<AuthApiService>().fetchVendors() }
            fail("426 expected")
        } catch (e: Exception) {
            assertTrue("${e.toAppException()}", e.toAppException() is ForceUpdateException)
        }
    }
}
