package notification

import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import java.time.LocalDateTime
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import testing.Host

@RunWith(RobolectricTestRunner::class)
class ScratchNoticeTest {
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行")
        addUser("user-1", "bank-a")
        addNotification("Middle news", "Middle text", LocalDateTime.of(2026, 12, 5, 9, 0))
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun scratch() {
        ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        host.launch().settle(30)
        println("### start ${host.activity?.javaClass?.simpleName} ${host.texts()} ${host.backend.requests()}")
        host.launch(ComposeActivity.createIntent(RuntimeEnvironment.getApplication(), ComposeScreen.NOTIFICATION_SCREEN)).settle(30)
        println("### notices ${host.activity?.javaClass?.simpleName} ${host.texts()} ${host.backend.requests()}")
        host.settle(60)
        println("### notices2 ${host.texts()}")
    }
}
