/*
 * Walks a new user through registration after the first login. The test writes the preferences a
 * first login leaves, launches the REGISTER screen directly, then steps through the profile,
 * notification and final screens. Along the way it checks the height picker's bounds, the profile
 * the backend receives, and that the stored finished flag keeps MainActivity after a restart.
 */
package app.register

import app.resources2.PreferenceStore
import backend.LocalBackend
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Host

/** J17: after the first login (REGISTER in ComposeActivity) a new user fills in the body profile, passes the notification step and lands on main. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    /**
     * user-new is created unregistered under bank-a, the only vendor.
     */
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-new", "bank-a", registered = false)
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    /** The state a first login leaves (see auth.LoginTest): session stored, registration not finished; login opens REGISTER. */
    private fun openRegistrationAfterFirstLogin() {
        // The tokens come from the local backend's own session for user-new, so the backend knows
        // them.
        val s = host.backend.session("user-new")
        prefs.putBoolean("key_user_agreement", true)
        prefs.putBoolean("key_is_user_existing", true)
        prefs.putBoolean("key_registration_finished", false)
        prefs.putString("key_access_token", s.accessToken)
        prefs.putString("key_refresh_token", s.refreshToken)
        // Expiry is one hour from now, in milliseconds (3_600_000).
        prefs.putLong("key_expires_in", System.currentTimeMillis() + 3_600_000)
        prefs.putString("key_device_id", s.deviceId)
        prefs.putString("key_user_status", "ACTIVE")
        prefs.putString("key_user_id", s.userId)
        prefs.putString("key_user_current_vendor", "bank-a")
        prefs.putStringList("key_user_vendors", listOf("bank-a"))
        // Opens REGISTER straight away instead of going through the login screens.
        host.launch(ComposeActivity.createIntent(RuntimeEnvironment.getApplication(), ComposeScreen.REGISTER))
        assertEquals("ComposeActivity", host.activity?.javaClass?.simpleName)
        assertTrue(host.texts().toString(), "Your account is ready" in host.texts())
    }

    @Test
    fun newUserRegistersProfileAndLandsOnMain() {
        openRegistrationAfterFirstLogin()
        host.tap("Next")
        assertTrue(host.texts().toString(), "Tell us about you" in host.texts())
        // Defaults before any choice: 170.0 cm and 60.0 kg.
        assertTrue(host.texts().toString(), "170.0 cm" in host.texts() && "60.0 kg" in host.texts())

        // A value outside the picker's range can't be chosen.
        host.tap("Height")
        val whole = host.pickers()[0]
        // The whole-number picker spans 55 to 300.
        assertEquals(55 to 300, whole.minValue to whole.maxValue)
        host.pick("420")
        assertTrue(whole.value in 55..300)
        // The second picker (index 1) holds the decimal, so 182 and 5 give 182.5 cm. Picking
        // weight 71 gives 71.0 kg.
        host.pick("182").pick("5", 1).tap("Done")
        host.tap("Weight").pick("71").tap("Done")
        assertTrue(host.texts().toString(), "182.5 cm" in host.texts() && "71.0 kg" in host.texts())

        host.tap("Next").settle(20)
        // Gender is never chosen, so OTHER is expected; only these three keys are compared.
        assertEquals(mapOf("gender" to "OTHER", "weight" to 71.0, "height" to 182.5),
            host.backend.user("user-new").profile?.filterKeys { it in setOf("gender", "weight", "height") })
        assertTrue(host.texts().toString(), "Stay up to date" in host.texts())

        // The notification step asks for a permission, and granting it moves on.
        host.tap("Next").answerPermissions(grant = true)
        assertTrue(host.texts().toString(), "Ready to take your first step?" in host.texts())

        host.tap("Start walking").settle(30)
        assertTrue(prefs.getBoolean("key_registration_finished", false))
        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)

        // After a restart, the stored finished flag must lead back to MainActivity rather than
        // registration.
        host.restart().settle(30)
        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)
    }
}
