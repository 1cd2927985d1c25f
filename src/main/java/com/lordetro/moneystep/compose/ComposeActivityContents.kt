/*
 * Holds one composable content lambda per screen. Each lambda takes a navigation back stack entry
 * and renders a single screen. Most ignore the entry. Four of them read route arguments or
 * saved-state values, turn them into screen parameters and fall back to defaults when values are
 * missing. When the arguments bundle is null, each of those four either uses fixed defaults or
 * renders nothing. Every value that is read is passed to the screen as-is, without validation.
 */
package com.lordetro.moneystep.compose

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import app.calendar.CalendarScreen
import app.camerapreview.CameraPreviewScreen
import app.point.ToranokoPointExchangeExplenatoryScreen
import app.qrcode.QrCodeErrorData
import app.qrerror.ErrorQrCodeReaderScreen
import app.register.RegisterScreen
import app.serialcode.QrCodeScreen
import app.terminalinfo.TerminalInfoScreen
import bonuspoints.BonusPointsScreen
import com.lordetro.moneystep.whitelabel.R
import faq.FaqScreen
import invest.InvestCompleteScreen
import rentavik.CompleteScreen
import rentavik.RentaVikErrorScreen
import rentavik.RentaVikScreen
import notification.NotificationDetailScreen
import notification.NotificationScreen
import logging.Logger
import java.time.LocalDate

/**
 * Being an object, the lambdas are created once and the same instances are reused wherever a
 * property is read.
 */
object ComposeActivityContents {

    val calendarContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        CalendarScreen()
    }

    val investCompleteContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        InvestCompleteScreen()
    }

    val linkToranokoCompleteContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        CompleteScreen()
    }

    val linkToranokoExplainContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        ToranokoPointExchangeExplenatoryScreen()
    }

    val linkToranokoContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        RentaVikScreen()
    }

    /**
     * With no arguments bundle, the screen shows a fixed "General error" text and keeps the auth
     * flag at its default.
     */
    val errorMessageContent: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val bundle = backStackEntry.arguments
        if (bundle == null) {
            RentaVikErrorScreen(errorMessage = "General error")
        } else {
            // A missing key yields an empty message rather than the generic text used when the
            // whole bundle is absent.
            val errorMessage = bundle.getString("errorMessage") ?: ""
            // Bundle.getBoolean returns false when the key is absent, so a missing flag is treated
            // as a non-authentication error.
            val isAuthenticateException = bundle.getBoolean("isAuthenticateException")
            RentaVikErrorScreen(errorMessage = errorMessage, isAuthError = isAuthenticateException)
        }
    }

    /**
     * The date and subtitle come from the saved state handle, not the arguments. The arguments
     * bundle only decides whether anything is drawn, so null arguments leave this destination
     * blank.
     */
    val noticeContent: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val noticeDate = backStackEntry.savedStateHandle.get<LocalDate?>("dateTitle")
        val subtitle = backStackEntry.savedStateHandle.get<String?>("textwithurl")
        val bundle = backStackEntry.arguments
        if (bundle != null) {
            Logger.d("noticeTitle: $noticeDate subtitle: $subtitle")
            // The toolbar string receives year, monthValue (1 to 12) and dayOfMonth as three
            // numbers. A missing date or subtitle becomes an empty string.
            NotificationDetailScreen(
                noticeDate?.let { stringResource(R.string.notification_item_toolbar, it.year, it.monthValue, it.dayOfMonth) } ?: "",
                subtitle ?: "",
            )
        }

    }

    val notificationContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        NotificationScreen()
    }

    val registerContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        RegisterScreen()
    }

    val faqContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        FaqScreen()
    }

    val terminalInfoContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        TerminalInfoScreen()
    }

    val qrCodeContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        QrCodeScreen()
    }

    /**
     * Null arguments render nothing. Each missing key falls back to an empty string, so the screen
     * always gets non-null text.
     */
    val qrCodeErrorContent: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val bundle: Bundle? = backStackEntry.arguments
        if (bundle != null) {
            val title = bundle.getString("qrCodeErrorTitleKey") ?: ""
            val message = bundle.getString("qrCodeErrorMessageKey") ?: ""
            val state = bundle.getString("qrCodeErrorStateKey") ?: ""
            val vendor = bundle.getString("qrCodeErrorVendorKey") ?: ""

            Logger.d("bundle for qr code inner error $title $message $state $vendor)")
            val qrCodeErrorData = QrCodeErrorData(
                status = state,
                title = title,
                message = message,
                vendorId = vendor,
                true,
            )

            ErrorQrCodeReaderScreen(qrCodeErrorData)
        }
    }

    val cameraPreviewContent: @Composable (NavBackStackEntry) -> Unit = { _ ->
        CameraPreviewScreen()
    }

    val bonusPointsContent: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val bundle = backStackEntry.arguments
        if (bundle == null) {
            // Zero stands in for a missing bundle.
            BonusPointsScreen(bonusPoints = 0)
        } else {
            // Bundle.getInt returns 0 for an absent key, so a missing key and a null bundle both
            // show 0 points.
            val bonusPoints = bundle.getInt("bonusPoints")
            Logger.d("bundle for bonus points: $bonusPoints")
            BonusPointsScreen(bonusPoints = bonusPoints)
        }
    }
}
