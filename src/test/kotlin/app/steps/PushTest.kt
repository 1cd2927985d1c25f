/*
 * Checks the push side of a signed-in StepsWorld: topic subscriptions made through
 * FcmTopicsManager and removed by LogoutAction, and silent data messages handled by the app's
 * messaging service. Messages are built as raw messaging-event intents and run through a
 * Robolectric service. The main looper is then drained so the handler's posted work has finished
 * before the assertions.
 */
package app.steps

import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.notification.FcmTopicsManager
import app.notification.MoneyStepMessagingService
import appstate.AppStatePreferences
import auth.session.LogoutAction
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B4: topics after login and none after logout; a silent message sets the app-state flag or asks for a sync. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val world = StepsWorld()
    /**
     * Read fresh from the FirebaseMessaging instance on every access.
     */
    private val topics get() = FirebaseMessaging.getInstance().subscribedTopics

    @After
    fun tearDown() = world.close()

    /**
     * Polls every 20 ms for up to 5 seconds, then fails with [what] in the message.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        // Each key/value pair becomes a string extra, the form data messages take. A new service
        // instance handles every message.
        Robolectric.buildService(MoneyStepMessagingService::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun topicsAreSubscribedAfterLoginAndDroppedOnLogout() {
        world.koin.get<FcmTopicsManager>().subscribeToWlTopics("walker", setOf("bank-a"))
        // One topic each for the user, the vendor and everyone, all with the prod_sig prefix.
        val mine = setOf("prod_sig_user_walker", "prod_sig_vendor_bank-a", "prod_sig_everyone")
        waitUntil("the topics") { topics.containsAll(mine) }

        runBlocking { world.koin.get<LogoutAction>().logout() }

        waitUntil("no topics") { topics.none { it in mine } }
    }

    @Test
    fun silentMessagesSetTheAppStateFlagsOrEnqueueASync() {
        val context = RuntimeEnvironment.getApplication()
        // A test WorkManager must exist before SYNC_STEPS is delivered, so the enqueued work can
        // be queried.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Both flags start false, so a true afterwards can only come from the messages.
        AppStatePreferences.fcmPointGranted.value = false
        AppStatePreferences.fcmGlobalApiChanged.value = false

        deliver("type" to "POINT_GRANTED")
        deliver("type" to "GLOBAL_API_CHANGED")
        deliver("type" to "SYNC_STEPS")

        assertEquals(true, AppStatePreferences.fcmPointGranted.value)
        assertEquals(true, AppStatePreferences.fcmGlobalApiChanged.value)
        // SYNC_STEPS is expected to enqueue work tagged SYNC_ON_DEMAND.
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("SYNC_ON_DEMAND").get().isNotEmpty())
    }
}
