/*
 * Runs the notices screen against a local backend. Each test first seeds notices on the backend,
 * then calls openNotices, which stores a session for the seeded user and launches the screen. The
 * assertions read both the screen and the app's own notice flow, and check the backend's record of
 * reads. tearDown closes the Host after every test, which stops the backend and Koin so that the
 * next test can start them again.
 */
package notification

import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notice2.NoticeApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.Host

/** J13: the notices list (newest first, unread marks), the detail page, and reading one. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * The user is bound to the one vendor added here, and openNotices logs in as this user under
     * that same vendor id.
     */
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-1", "bank-a")
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()
    /**
     * Reads the first list that NoticeApi emits, so it shows what the app holds as unread, not
     * what the screen draws.
     */
    private val unread get() = runBlocking { GlobalContext.get().get<NoticeApi>().observeNotices().first() }
        .filter { it.isUnread }.map { it.subject }

    @After
    fun tearDown() = host.close()

    /** Opens the notices as Home's bell does (a logged-in user). */
    private fun openNotices() {
        // The session expires 3_600_000 ms (an hour) after now, so it stays valid for the whole
        // test.
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        host.launch(ComposeActivity.createIntent(RuntimeEnvironment.getApplication(), ComposeScreen.NOTIFICATION_SCREEN)).settle(30)
    }

    @Test
    fun listShowsNewestFirstAndOpeningOneMarksItRead() {
        // The notices are added oldest first, so a newest-first list on screen proves the app
        // sorts them and does not keep insertion order.
        host.backend.addNotification("Old news", "Old text", LocalDateTime.of(2026, 12, 1, 9, 0), read = true)
        val middle = host.backend.addNotification("Middle news", "Middle text", LocalDateTime.of(2026, 12, 5, 9, 0))
        host.backend.addNotification("New news", "New text", LocalDateTime.of(2026, 12, 10, 9, 0))
        openNotices()
        // "Old news" is the last row once sorted, so waiting for it waits for the whole list.
        host.waitForText("Old news")

        val texts = host.texts()
        // indexOf gives -1 for a missing text, which falls outside the range and fails, so this
        // also proves that both rows are shown.
        assertTrue(texts.toString(), texts.indexOf("New news") in 0 until texts.indexOf("Middle news"))
        assertTrue(texts.toString(), texts.indexOf("Middle news") < texts.indexOf("Old news"))
        // The notice seeded with read = true counts as read; only the two others are unread before
        // any tap.
        assertEquals(setOf("New news", "Middle news"), unread.toSet())

        host.tap("Middle news")
        host.waitForText("Middle text")
        assertTrue(host.texts().toString(), host.texts().contains("Middle text"))
        assertTrue(host.texts().toString(), host.texts().contains("2026/12/5"))
        // Opening the detail must record the read on the backend for this user, not only in the
        // app.
        assertTrue(middle in host.backend.user("user-1").readNotices)
        assertEquals(listOf("New news"), unread)

        // Back from the detail must return to the list rather than close the screen.
        host.back()
        host.waitForText("Middle news")
        assertTrue(host.texts().toString(), host.texts().contains("Middle news"))
    }

    @Test
    fun noNoticesShowsTheEmptyText() {
        openNotices()
        host.waitForText("No notices yet")
        assertTrue(host.texts().toString(), host.texts().contains("No notices yet"))
    }
}
