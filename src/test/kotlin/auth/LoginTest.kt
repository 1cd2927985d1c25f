/*
 * Drives the vendor login on LoginActivityCompose against a local backend with bank-a and
 * loginUser set to user-new. One test taps the vendor button and expects a POST to /auth/login, a
 * move to ComposeActivity, and the session and user data in the preferences with registration
 * unfinished. The other opens the login-success link with a bad code and expects the server's
 * message and no stored token.
 */
package auth

import app.resources2.PreferenceStore
import backend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.Host

/** J3: a new user picks a vendor, logs in on its page in the browser and comes back to registration. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行", loginText = "さくら銀行でログイン")
        loginUser = "user-new"
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun newUserLogsInThroughVendorPageAndLandsOnRegistration() {
        // Agreement is already accepted, so the test expects launch to show the login screen.
        prefs.putBoolean("key_user_agreement", true)
        host.launchApp().waitFor("LoginActivityCompose", text = "さくら銀行でログイン")
        assertEquals("LoginActivityCompose", host.top)

        host.tap("さくら銀行でログイン").waitFor("ComposeActivity")

        assertTrue("POST /auth/login" in host.backend.requests())
        assertEquals("ComposeActivity", host.top)
        assertTrue(prefs.getString("key_access_token", null).orEmpty().isNotEmpty())
        assertEquals("user-new", prefs.getString("key_user_id", null))
        assertEquals("bank-a", prefs.getString("key_user_current_vendor", null))
        assertTrue(prefs.getBoolean("key_is_user_existing", false))
        // The default is true, so false here means the flag was stored as false.
        assertFalse(prefs.getBoolean("key_registration_finished", true))
    }

    @Test
    fun wrongCodeShowsTheServerMessageAndStoresNothing() {
        prefs.putBoolean("key_user_agreement", true)
        host.launchApp().waitFor("LoginActivityCompose", text = "さくら銀行でログイン")
        // The code in this link is not one the backend issued.
        host.openLink("https://deeplink.example/auth/login-success?vendor_id=bank-a&code=not-a-code")
            .waitFor("LoginActivityCompose", text = "ログインコードが無効")

        assertEquals("LoginActivityCompose", host.top)
        assertTrue(host.texts().toString(), host.texts().any { it.contains("ログインコードが無効") })
        // The default is empty, so an empty result means no token was written.
        assertEquals("", prefs.getString("key_access_token", "").orEmpty())
    }
}
