/*
 * Walks a new user through the three onboarding pages on a fresh Host. It checks each page's
 * texts, that back stays put, and that both legal links leave the app as view intents. It also
 * checks that agreeing sets key_user_agreement and opens the login, and that a restart goes
 * straight to the login.
 */
package app.onboard

import android.content.Intent
import app.resources2.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.Host

/** J1: a new user walks through the onboarding, agrees to the terms and is sent on to the login. */
@RunWith(RobolectricTestRunner::class)
class OnboardTest {
    private val host = Host()
    /**
     * A getter, so every read looks up the PreferenceStore in Koin's current global context.
     */
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun newUserAgreesOnceAndTheNextStartSkipsTheOnboarding() {
        host.launch()
        assertEquals("LaunchActivity", host.activity?.javaClass?.simpleName)
        // Passing the texts as the message prints the whole screen when the check fails.
        assertTrue(host.texts().toString(), "Welcome to MoneyStep" in host.texts())
        assertTrue("1/3" in host.texts())

        host.tap("Next")
        assertTrue(host.texts().toString(), "Every step counts" in host.texts())
        assertTrue("2/3" in host.texts())
        assertTrue(host.texts().toString(), "1pt" in host.texts() && "Up to 2pt" in host.texts())
        // Back does not leave the onboarding, nor step back.
        host.back()
        assertEquals("LaunchActivity", host.activity?.javaClass?.simpleName)
        assertTrue(host.texts().toString(), "Every step counts" in host.texts())

        host.tap("Next")
        assertTrue(host.texts().toString(), "Terms of use" in host.texts())
        assertTrue("3/3" in host.texts())

        host.tap("Terms of service")
        host.tap("Privacy policy")
        // The list order follows the taps, and distinct drops any repeated intent for the same
        // link.
        assertEquals(
            listOf("https://app-site.example/terms-of-use", "https://app-site.example/privacy-policy"),
            host.externalIntents.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString }.distinct(),
        )
        assertFalse(prefs.getBoolean("key_user_agreement", false))

        host.tap("Agree and continue")
        assertTrue(prefs.getBoolean("key_user_agreement", false))
        assertEquals("LoginActivityCompose", host.activity?.javaClass?.simpleName)

        // The stored agreement survives the restart, so the onboarding is skipped and the login
        // opens again.
        host.restart()
        assertEquals("LoginActivityCompose", host.activity?.javaClass?.simpleName)
        assertFalse("Welcome to MoneyStep" in host.texts())
    }
}
