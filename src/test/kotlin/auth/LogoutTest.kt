/*
 * Logs a stored session out through the injected LogoutAction, then checks that the session keys
 * are blanked while the agreement flag survives, and that a fresh app start lands on the login
 * screen. The session must be stored before logout runs, because both go through the same
 * PreferenceStore from Koin's global context.
 */
package auth

import app.resources2.PreferenceStore
import auth.session.LogoutAction
import backend.LocalBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.Host

/** B5: logout clears the session keys (not the agreement), and the next start goes to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行", loginText = "さくら銀行でログイン")
        addUser("user-1", "bank-a")
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun logoutClearsTheSessionAndTheNextStartAsksForLogin() {
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)

        runBlocking { GlobalContext.get().get<LogoutAction>().logout() }

        // Each default is the opposite of the expected value, so every assertion proves the key
        // was written. An empty string against a null default means logout blanked the token
        // rather than removing the key.
        assertFalse(prefs.getBoolean("key_is_user_existing", true))
        assertEquals("", prefs.getString("key_access_token", null))
        assertEquals("", prefs.getString("key_refresh_token", null))
        assertEquals("", prefs.getString("key_device_id", null))
        assertTrue(prefs.getBoolean("key_user_agreement", false))
        host.launchApp().waitFor("LoginActivityCompose")
        assertEquals("LoginActivityCompose", host.top)
    }
}
