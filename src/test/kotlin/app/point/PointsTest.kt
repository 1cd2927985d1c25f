/*
 * Runs the points tab against a backend holding one extra point type, one vendor, and one user
 * with yesterday's steps and 120 bonus points. The tests exchange chosen types to a vendor and
 * check that a refused exchange moves nothing. They also check the one-day failure rule of
 * GetPointsUseCase.
 */
package app.point

import android.content.Intent
import app.resources2.PreferenceStore
import auth.storeSession
import backend.LocalBackend
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.GetPointsUseCase
import testing.Host

/** J9 + J10: the points tab shows the balances per point type and exchanges chosen types to a linked vendor. */
@RunWith(RobolectricTestRunner::class)
class PointsTest {
    private val host = Host(LocalBackend().start().apply {
        addPointType("bonus", "ボーナスポイント")
        addVendor("bank-a", "さくら銀行", transferText = "さくら銀行のポイントに交換")
        addUser("user-1", "bank-a")
        // 7000 steps fall in the 09:00 hour and none in the other 23. The tests expect these as 7
        // step points, so with the bonus the total reads 127.
        setDaySteps("user-1", LocalDate.now().minusDays(1), IntArray(24) { if (it == 9) 7000 else 0 })
        grantPoints("user-1", "bonus", 120)
    })
    private val prefs: PreferenceStore get() = GlobalContext.get().get()

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @After
    fun tearDown() = host.close()

    private fun openPointsTab() {
        prefs.storeSession(host.backend.session("user-1"), "bank-a", expiresAt = System.currentTimeMillis() + 3_600_000)
        host.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).settle(30)
        (host.activity as MainActivity).navigateTo(R.id.pointsFragment)
        // The total 127 appearing signals that both balances have loaded.
        host.waitUntil("balances") { "127" in host.texts() }
    }

    @Test
    fun balancesAreShownAndTwoTypesAreExchangedToAVendor() {
        openPointsTab()
        val texts = host.texts()
        assertTrue(texts.toString(), texts.any { it.contains("ボーナスポイント") } && texts.any { it.contains("120 pt") })
        assertTrue(texts.toString(), texts.any { it.contains("7 pt") })

        host.tap("さくら銀行のポイントに交換").settle(20)
        assertEquals("ComposeActivity", host.activity?.javaClass?.simpleName)
        // Ticks both labelled types, so both go into the exchange.
        host.tap("ボーナスポイント").tap("歩数ポイント")
        host.tap(str(R.string.point_invest_button_title))
        host.tap(str(R.string.point_invest_points_button_title_dialog)).settle(30)

        // After the exchange both balances are 0. The backend holds a single transfer carrying 7
        // steps and 120 bonus points.
        assertEquals(mapOf("steps" to 0, "bonus" to 0), host.backend.points("user-1"))
        assertEquals(mapOf("steps" to 7, "bonus" to 120), host.backend.user("user-1").transfers.single().points)
        assertTrue(host.texts().toString(), str(R.string.point_invest_complete_title) in host.texts())

        host.tap(str(R.string.point_invest_complete_back_to_home)).settle(30)
        assertEquals("MainActivity", host.activity?.javaClass?.simpleName)
        // Waits until the screen drops the old 127 total and shows 0.
        host.waitUntil("new balance") { "127" !in host.texts() && "0" in host.texts() }
    }

    @Test
    fun selectAllTicksEveryTypeAndOneCanThenBeLeftOut() {
        openPointsTab()
        host.tap("さくら銀行のポイントに交換").settle(20)
        // Tapping the 127 total ticks every type, then tapping the bonus type unticks it. Only the
        // 7 step points move.
        host.tap("127").tap("ボーナスポイント")
        host.tap(str(R.string.point_invest_button_title))
        host.tap(str(R.string.point_invest_points_button_title_dialog)).settle(30)

        assertEquals(mapOf("steps" to 7), host.backend.user("user-1").transfers.single().points)
    }

    @Test
    fun aRefusedExchangeShowsTheErrorSheetAndMovesNothing() {
        // This vendor accepts only bonus points, and it is added to user-1 before the tab opens.
        host.backend.addVendor("shop-b", "みどり商店", acceptedPointTypes = listOf("bonus"), transferText = "みどり商店のポイントに交換")
        host.backend.user("user-1").vendors += "shop-b"
        openPointsTab()

        host.tap("みどり商店のポイントに交換").settle(20)
        // Choosing only step points, which this vendor does not accept, makes the exchange fail.
        host.tap("歩数ポイント")
        host.tap(str(R.string.point_invest_button_title))
        host.tap(str(R.string.point_invest_points_button_title_dialog)).settle(30)

        assertTrue(host.texts().toString(), str(R.string.point_invest_failed_dialog_subtitle) in host.texts())
        // Both balances stay at 7 and 120.
        assertEquals(mapOf("steps" to 7, "bonus" to 120), host.backend.points("user-1"))
    }

    @Test
    fun aTransferStillInProgressADayLaterCountsAsFailed() {
        openPointsTab()
        val useCase: GetPointsUseCase = GlobalContext.get().get()
        // Clearing first makes the next call really write the timestamp, because
        // setTransferInProgress keeps any existing one.
        useCase.resetAllPointTransferValues()
        useCase.setTransferInProgress()
        assertFalse(useCase.isTransferFailed())
        // Backdates the start by 25 hours (90,000,000 ms), past the 24-hour limit.
        prefs.putLong("key_user_last_point_transfer_sync_time", System.currentTimeMillis() - 25 * 3_600_000L)
        assertTrue(useCase.isTransferFailed())
        // Once reset, the stored 0 means no pending transfer, which never counts as failed.
        useCase.resetAllPointTransferValues()
        assertFalse(useCase.isTransferFailed())
    }
}
