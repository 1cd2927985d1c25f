/*
 * Tests the settings tab and the FAQ page through Main and ComposeActivity, for a user whom login
 * stores with an hour's validity. openSettingsTab launches Main, navigates to the settings
 * destination and waits until a text ending in " cm" appears, which marks the profile as loaded.
 * Tests then change profile fields through SettingScreenViewModel, follow the help desk, device
 * info and logout rows, or feed URLs to the FAQ WebView's client. Results are read from the
 * backend's stored user and request log, the clipboard, the preferences and the intents sent
 * outside.
 */
package compose.setting

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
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
import testing.Host

/** J14 + J15 + J16: the settings tab (profile, help desk, device info, logout) and the FAQ page's link rules. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-1", "bank-a")
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun str(id: Int) = app.getString(id)

    @After
    fun tearDown() = host.close()

    private fun openSettingsTab() {
        host.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).settle(30)
        (host.activity as MainActivity).navigateTo(R.id.settingFragment)
        // Height is rendered with a cm suffix, so its appearance shows the profile has arrived
        // from the backend.
        host.waitUntil("settings tab") { host.texts().any { it.endsWith(" cm") } }
    }

    private fun login() =
        host.backend.session("user-1").also {
            prefs.storeSession(it, "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        }

    @Test
    fun profileChangesAreStoredAndShownWhenReopenedAndCancelChangesNothing() {
        login()
        openSettingsTab()
        assertTrue(host.texts().toString(), "170.0 cm" in host.texts())

        val viewModel: SettingScreenViewModel = GlobalContext.get().get()
        host.settle(10)
        // Each field goes through its own PolicyType, and settling between calls lets one update
        // finish before the next starts. Gender is sent as a float code, and 1f becomes FEMALE on
        // the backend.
        viewModel.updateUserField(172.5f, PolicyType.USER_HEIGHT)
        host.settle(10)
        viewModel.updateUserField(58.0f, PolicyType.USER_WEIGHT)
        host.settle(10)
        viewModel.updateUserField(1f, PolicyType.USER_GENDER)
        host.settle(20)
        val profile = host.backend.user("user-1").profile!!
        // The backend stores the numbers as doubles, so 172.5f and 58.0f are compared as 172.5 and
        // 58.0.
        assertEquals(172.5, profile["height"])
        assertEquals(58.0, profile["weight"])
        assertEquals("FEMALE", profile["gender"])

        // Counting PUT /profiles before and after opening and cancelling the height dialog shows
        // that cancel sends nothing.
        val puts = host.backend.requests().count { it == "PUT /profiles" }
        host.tap(str(R.string.setting_title_height)).tap(str(R.string.alert_dialog_btn_cancel))
        assertEquals(puts, host.backend.requests().count { it == "PUT /profiles" })

        host.activity?.finish()
        host.settle()
        openSettingsTab()
        host.waitUntil("stored profile") { "172.5 cm" in host.texts() && "58.0 kg" in host.texts() }
    }

    @Test
    fun helpdeskDeviceInfoAndLogout() {
        val session = login()
        // The stored toranoko_id must appear on the device info screen, along with the device id
        // and the vendor name.
        prefs.putString("toranoko_id", "1234567890")
        openSettingsTab()

        host.tap(str(R.string.setting_title_helpdesk)).settle(10)
        assertTrue(host.externalIntents.toString(), host.externalIntents.any { it.dataString.orEmpty().startsWith("https://helpdesk.app-site.example/") })

        host.tap(str(R.string.setting_title_device_info)).settle(20)
        assertEquals("ComposeActivity", host.activity?.javaClass?.simpleName)
        val texts = host.texts()
        assertTrue(texts.toString(), session.deviceId in texts && "さくら銀行" in texts && "1234567890" in texts)
        // Copy places the session's device id on the clipboard and confirms with a dialog, which
        // is closed with OK before going back to the tab.
        host.tap(str(R.string.settings_title_terminal_information_btn_copy))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(session.deviceId, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        assertTrue(host.texts().toString(), str(R.string.settings_title_terminal_dialog_title) in host.texts())
        host.tap(str(R.string.button_ok)).back()

        host.tap(str(R.string.setting_title_logout)).settle(30)
        assertTrue("POST /profiles/logout" in host.backend.requests())
        assertEquals("", prefs.getString("key_access_token", null))
        // Either the launch screen or the login screen is accepted as the end of logout.
        assertTrue(host.activity?.javaClass?.simpleName, host.activity?.javaClass?.simpleName in setOf("LaunchActivity", "LoginActivityCompose"))
    }

    @Test
    fun faqPageHandsMailPhoneAndContactLinksOutside() {
        login()
        host.launch(ComposeActivity.createIntent(app, ComposeScreen.SETTING_FAQ)).settle(20)
        val webView = (host.activity!!.window.decorView as android.view.ViewGroup).findWebView()
            ?: error("no WebView on ${host.activity?.javaClass?.simpleName}: ${host.texts()}")
        val client = shadowOf(webView).webViewClient
        // True means the client handles the URL itself. Mail, phone and the contact page leave the
        // WebView, while other help-desk pages such as faq/2 load inside it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@app.example"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123456789"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://app.example/helpdesk/contact.html"))
        assertTrue(!client.shouldOverrideUrlLoading(webView, "https://helpdesk.app-site.example/faq/2"))
        host.settle()
        // Starts are gathered both from Robolectric's started-activity queue, drained until empty,
        // and from the host's external intents.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList() + host.externalIntents
        assertTrue(started.toString(), started.any { it.action == Intent.ACTION_SENDTO })
        assertTrue(started.toString(), started.any { it.action == Intent.ACTION_DIAL })
        // The contact page is replaced by the help desk's address with an appVersion query.
        assertTrue(started.toString(), started.any { it.dataString.orEmpty().startsWith("https://helpdesk.app-site.example/?appVersion=") })
        // without a mail app or a dialer, the links do nothing
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@app.example"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0123456789"))
    }

    private fun android.view.View.findWebView(): android.webkit.WebView? = when (this) {
        is android.webkit.WebView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }
}
