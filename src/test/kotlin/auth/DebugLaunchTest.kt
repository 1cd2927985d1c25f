package auth

import app.resources2.PreferenceStore
import backend.LocalBackend
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.Host

@RunWith(RobolectricTestRunner::class)
class DebugLaunchTest {
    init { ShadowLog.stream = System.out }
    private val host = Host(LocalBackend().start().apply {
        addVendor("bank-a", "さくら銀行", loginText = "さくら銀行でログイン")
        addUser("user-1", "bank-a")
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    @After
    fun tearDown() = host.close()

    @Test
    fun debug() {
        prefs.putBoolean("key_user_agreement", true)
        host.backend.loginUser = "user-new"
        host.launch()
        println("### after launch: ${host.activity?.javaClass?.simpleName} ${host.texts()} ${host.backend.requests()}")
        runCatching { host.tap("さくら銀行でログイン") }.onFailure { println("### tap failed $it") }
        repeat(6) {
            println("### round $it: ${host.activity?.javaClass?.simpleName} ${host.texts()} ${host.backend.requests()}")
            host.settle(20)
        }
    }
}
