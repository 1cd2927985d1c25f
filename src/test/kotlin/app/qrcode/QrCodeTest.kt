/*
 * Drives the QR tab end to end on Robolectric against a local backend seeded with one user of
 * bank-a and three codes: a plain one, one guarded by a serial, and one tied to bank-b. Each
 * screen test goes through openQrTab, which stores a session and either grants the camera or runs
 * the new-user linking steps. It then feeds a code picture to the open camera analyzer through
 * scan and checks the screen text and the backend's bonus balance. The last test calls the
 * analyzer directly, with no screen.
 */
package app.qrcode

import analyzer.QrCodeAnalyzer
import android.Manifest
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lordetro.moneystep.features.main.installFitApp
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.Host

/** J12: QR codes scanned on the QR tab (or opened as links) are checked with the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    /**
     * PLAIN1 grants 50 bonus points and SERIAL1 grants 100 only with the serial ABC123. BANKB1
     * belongs to bank-b, a vendor user-1 is not linked to.
     */
    private val host = Host(LocalBackend().start().apply {
        addPointType("bonus", "ボーナスポイント")
        addVendor("bank-a", "さくら銀行", loginText = "さくら銀行でログイン")
        addVendor("bank-b", "みどり銀行", loginText = "みどり銀行でログイン")
        addUser("user-1", "bank-a")
        addQrCode("PLAIN1", 50, "bonus")
        addQrCode("SERIAL1", 100, "bonus", serial = "ABC123")
        addQrCode("BANKB1", 30, "bonus", vendorId = "bank-b")
    })
    /**
     * Resolved from the global Koin context on every read, not when the test object is built.
     */
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    /** [newUser]: the health service is linked first (its permission asked for on the way), the camera not yet allowed. */
    private fun openQrTab(newUser: Boolean = false) {
        // The session runs for one hour (3_600_000 ms) from now. For a new user the camera
        // permission is left ungranted, so the first scan has to ask for it.
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        if (newUser) installFitApp() else shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // What the camera-camera2 library's manifest entry does in a built app.
        runCatching { ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig()) }
        host.launch()
        host.waitFor(30) { activity is MainActivity }
        // New-user linking order: tap Allow, grant the health permission, then accept the sign-in.
        if (newUser) host.tap("Allow").answerPermissions(grant = true).answerSignIn(grant = true)
        (host.activity as MainActivity).navigateTo(R.id.qrCodeFragment)
        host.waitForText("Scan QR code")
    }

    /**
     * Taps the scan button, hands the analyzer a picture of the code's deep link and waits until
     * [expect] is shown.
     */
    private fun scan(code: String, expect: String) {
        host.tap("Scan QR code")
        scanQrCode("https://deeplink.example/c/$code")
        host.waitForText(expect)
    }

    /**
     * Zero when the backend holds no bonus entry for user-1 yet.
     */
    private fun bonus() = host.backend.points("user-1")["bonus"] ?: 0

    @Test
    fun plainCodeGrantsBonusPointsAndOpensThePointsTab() {
        openQrTab()
        scan("PLAIN1", "You got 50 bonus points!")

        assertTrue(host.texts().toString(), host.texts().contains("You got 50 bonus points!"))
        assertEquals(50, bonus())
        // Collecting the points must leave MainActivity on top.
        host.tap("Collect points")
        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)
    }

    @Test
    fun firstScanAsksForTheCameraPermission() {
        // Resets the sign-in state so the new-user path has to ask for it again.
        GoogleSignIn.reset()
        openQrTab(newUser = true)
        host.tap("Scan QR code")
        // The camera request shows up as an outgoing intent whose permission-names extra includes
        // CAMERA.
        assertTrue(host.externalIntents.toString(), host.externalIntents.any {
            it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.contains(Manifest.permission.CAMERA) == true
        })
        host.answerPermissions(grant = true)
        scanQrCode("https://deeplink.example/c/PLAIN1")
        host.waitForText("You got 50 bonus points!")
        assertTrue(host.texts().toString(), host.texts().contains("You got 50 bonus points!"))
    }

    @Test
    fun serialCodeIsAskedForAndOnlyTheRightOneGrants() {
        openQrTab()
        scan("SERIAL1", "Enter code")
        assertTrue(host.texts().toString(), host.texts().contains("Enter code"))

        // A wrong serial must show the error text and grant nothing, so the balance stays 0.
        host.type("WRONG9").tap("Send code")
        host.waitForText("シリアルコードエラー")
        assertTrue(host.texts().toString(), host.texts().contains("シリアルコードエラー"))
        assertEquals(0, bonus())

        // The retry returns to the input, and only ABC123 grants the 100 points.
        host.tap("Enter the code instead").type("ABC123").tap("Send code")
        host.waitForText("You got 100 bonus points!")
        assertEquals(100, bonus())
        assertTrue(host.texts().toString(), host.texts().contains("You got 100 bonus points!"))
    }

    @Test
    fun reusedCodeAndUnlinkedVendorFail() {
        // Marks PLAIN1 as already used before the tab opens, so the first scan is refused.
        host.backend.user("user-1").usedQrCodes += "PLAIN1"
        openQrTab()
        scan("PLAIN1", "読み取り済み")
        assertTrue(host.texts().toString(), host.texts().contains("読み取り済み"))
        host.tap("Back to scanner")

        // BANKB1 is for bank-b while user-1 belongs to bank-a, so it is refused and offers a new
        // login. Neither scan changes the balance.
        scan("BANKB1", "対象外のQRコード")
        assertTrue(host.texts().toString(), host.texts().contains("対象外のQRコード"))
        assertTrue(host.texts().toString(), host.texts().contains("Log in again"))
        assertEquals(0, bonus())

        // Re-login: the user is logged out and the login page of the code's vendor opens.
        val loginPage = "https://api.backend.example/auth/login?vendor_id=bank-b"
        host.tap("Log in again")
        host.waitFor(20) { externalIntents.any { it.dataString == loginPage } }
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.dataString == loginPage })
    }

    @Test
    fun qrLinkIsCheckedWithoutTheCamera() {
        // Set before launch; the link is then handled with no camera frame at all.
        prefs.putBoolean("user_has_transitioned_to_home", true)
        openQrTab()
        host.openLink("https://deeplink.example/c/PLAIN1")
        host.waitForText("You got 50 bonus points!")

        assertEquals(50, bonus())
        assertTrue(host.texts().toString(), host.texts().contains("You got 50 bonus points!"))
    }

    @Test
    fun analyzerReadsTheCodeOfAQrPicture() {
        var read: Pair<String, Boolean>? = null
        // The error callback rethrows, so any analysis failure fails the test. The pattern needs
        // /c/ followed by letters and digits up to the end of the text.
        QrCodeAnalyzer({ url, matched -> read = url to matched }, { throw it }, Regex("""\/c\/(?<code>[a-zA-Z0-9]+)$"""))
            .analyze(qrBitmap("https://deeplink.example/c/AB12"))
        assertEquals("https://deeplink.example/c/AB12" to true, read)
        // With the same pattern, extractQrCode returns the named group code, which is AB12 for
        // this link.
        assertEquals("AB12", analyzer.extractQrCode(read!!.first, Regex("""\/c\/(?<code>[a-zA-Z0-9]+)$""")))
    }
}
