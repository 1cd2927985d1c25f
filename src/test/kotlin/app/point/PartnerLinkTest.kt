/*
 * A shared base builds a backend with one vendor, two users of it and one partner account, then
 * opens the link screen as user-1. Each subclass runs a single case in its own Robolectric runner.
 * One case submits an empty ID and then a wrong password. The other links the account as user-2
 * first and then forces it over to user-1.
 */
package app.point

import android.content.Intent
import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Host

/** J11: linking the partner point account from the points tab: empty ID, wrong password, linked elsewhere + force. */
abstract class PartnerLinkBase {
    protected val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-1", "bank-a")
        addUser("user-2", "bank-a")
        // The account ID and password that the cases type and that the pre-link sends.
        addPartnerAccount("1234567890", "secret")
    })
    protected val prefs: PreferenceStore get() = GlobalContext.get().get()

    protected fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @After
    fun tearDown() = host.close()

    protected fun openLinkScreen() {
        // Stores a session for user-1 with an expiry one hour (3,600,000 ms) ahead, before
        // MainActivity is launched.
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        host.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).settle(30)
        (host.activity as MainActivity).navigateTo(R.id.pointsFragment)
        // Repeats the scroll to the link title until that title is among the screen texts.
        host.waitUntil("points tab") { str(R.string.points_toranoko_link_title) in host.scrollTo(str(R.string.points_toranoko_link_title)).texts() }
        host.tap(str(R.string.points_toranoko_link_title)).settle(20)
        host.tap(str(R.string.toranoko_connect_with_toranoko_button)).settle(10)
    }

    /** user-2 links the account first, straight through the backend's API. */
    protected fun linkAsOtherUser() {
        val c = URL(host.backend.url + "v2/profiles/link-toranoko").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer ${host.backend.session("user-2").accessToken}")
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"toranoko_id":"1234567890","password":"secret","forced":false}""".toByteArray()) }
        // Stops the test at once if the pre-link was not accepted.
        assertEquals(200, c.responseCode)
    }

}

@RunWith(RobolectricTestRunner::class)
class PartnerLinkTest : PartnerLinkBase() {
    @Test
    fun emptyIdAndWrongPasswordShowTheError() {
        openLinkScreen()
        // Submitting while the ID field is still empty shows the no-ID message, which OK then
        // dismisses.
        host.tap(str(R.string.points_toranoko_link_submit))
        assertTrue(host.texts().toString(), str(R.string.points_toranoko_link_no_id_description) in host.texts())
        host.tap(str(R.string.button_ok))

        // Field 0 takes the ID and field 1 the password. The calls chain because each one returns
        // the Host.
        host.type("1234567890", 0).type("wrong", 1).tap(str(R.string.points_toranoko_link_submit)).settle(20)
        assertTrue(host.texts().toString(), str(R.string.link_toranoko_error_title) in host.texts())
        assertNull(host.backend.user("user-1").partnerId)
    }
}

/** The forced re-link, in a JVM of its own (Compose state does not carry over to a second test). */
@RunWith(RobolectricTestRunner::class)
class PartnerRelinkTest : PartnerLinkBase() {
    @Test
    fun accountLinkedElsewhereIsForcedToThisUser() {
        // The account must be linked as user-2 before the screen opens, so that the submit meets
        // an account already taken.
        linkAsOtherUser()
        openLinkScreen()
        host.type("1234567890", 0).type("secret", 1).tap(str(R.string.points_toranoko_link_submit)).settle(20)
        // The taken account shows the authentication error, and user-2 still holds it.
        assertTrue(host.texts().toString(), str(R.string.link_toranoko_authentication_error) in host.texts())
        assertEquals("1234567890", host.backend.user("user-2").partnerId)

        // The forced re-link moves the account: user-1 gains it and user-2 loses it. The app also
        // stores the ID locally under toranoko_id.
        host.tap(str(R.string.link_toranoko_force_re_link)).settle(30)
        assertTrue(host.texts().toString(), str(R.string.link_toranoko_complete_title) in host.texts())
        assertEquals("1234567890", host.backend.user("user-1").partnerId)
        assertNull(host.backend.user("user-2").partnerId)
        assertEquals("1234567890", prefs.getString("toranoko_id", null))

        host.tap(str(R.string.link_toranoko_complete_go_back_to_point_screen)).settle(20)
        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)
    }
}
