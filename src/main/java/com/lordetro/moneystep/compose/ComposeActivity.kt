/*
 * Hosts a group of Compose screens in one activity, starting at a ComposeScreen that createIntent
 * stores in the launching intent and routing among them with a NavHost. Extra key/value pairs
 * given to createIntent become intent extras, which the NavHost reads for the screens that take
 * bundle data; other routes take their data as path arguments. The nav controller is stored in a
 * field during composition so that screen code can call navigateWithData, clearResult and the back
 * helpers. Until setContent has composed, navigateWithData and clearResult do nothing.
 */
package com.lordetro.moneystep.compose

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lordetro.moneystep.MoneyStepApplication
import app.qrcode.QrCodeErrorData
import app.qrerror.ErrorQrCodeReaderScreen
import app.serialcode.SerialCodeInputScreen
import bonuspoints.BonusPointsScreen
import invest.InvestItem
import invest.InvestPointScreen
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class ComposeActivity : ComponentActivity() {

    /**
     * Public and reassigned on every composition of setContent.
     */
    var navController: NavHostController? = null

    /**
     * Resolved on first composition; its name is the NavHost start route, so it must equal one of
     * the route strings below, such as CALENDAR_SCREEN, and the extra must be present for the
     * non-null cast to succeed.
     */
    private val routerItem: ComposeScreen by lazy {
        intent.extras?.getSerializable("extra_screen_name") as ComposeScreen
    }

    private val viewModel: ComposeActivityViewModel by viewModel()

    /**
     * Finish current activity when back stack becomes empty
     */
    fun finishIfBackStackEmpty() {
        // If false, that means you cannot go back and the stack is empty, you can finish the current activity.
        if (navController?.navigateUp() != true) {
            finish()
        }
    }

    /**
     * The default is the activity's extras at composition time; the same bundle feeds every
     * bundle-driven screen, not just the start one.
     */
    @Composable
    private fun Navigation(
        navController: NavHostController,
        bundle: Bundle? = intent.extras
    ) {
        NavHost(navController, routerItem.name) {
            composable("CALENDAR_SCREEN") { ComposeActivityContents.calendarContent(it) }
            composable("INVEST_COMPLETE") { ComposeActivityContents.investCompleteContent(it) }
            // A missing or wrongly typed extra_invest_item also yields null through the safe cast,
            // the same as having no bundle.
            composable("INVEST_POINTS") {
                bundle?.let {
                    val item = it.getSerializable("extra_invest_item") as? InvestItem
                    Logger.log("bundle for invest $item")
                    InvestPointScreen(item)
                } ?: run {
                    InvestPointScreen(null)
                }
            }
            composable("LINK_TORANOKO_COMPLETE_SCREEN") { ComposeActivityContents.linkToranokoCompleteContent(it) }
            composable("LINK_TORANOKO_EXPLAIN_SCREEN") { ComposeActivityContents.linkToranokoExplainContent(it) }
            composable("LINK_TORANOKO_SCREEN") { ComposeActivityContents.linkToranokoContent(it) }
            // Reached by a route such as LINK_TORANOKO_ERROR/some message/true, with the last
            // segment parsed as a Boolean.
            composable("LINK_TORANOKO_ERROR/{errorMessage}/{isAuthenticateException}", listOf(
                navArgument("errorMessage"){type = NavType.StringType},
                navArgument("isAuthenticateException"){ type = NavType.BoolType }
            )) { ComposeActivityContents.errorMessageContent(it) }
            composable("NOTICE_ITEM") { ComposeActivityContents.noticeContent(it) }
            composable("NOTIFICATION_SCREEN") { ComposeActivityContents.notificationContent(it) }
            composable("REGISTER") { ComposeActivityContents.registerContent(it) }
            // A missing extra_qr_code gives an empty string, matching the no-bundle case.
            composable("SERIAL_CODE_INPUT_SCREEN") {
                bundle?.let { args ->
                    val qrCode = args.getString("extra_qr_code") ?: ""
                    Logger.log("bundle for qr code: $qrCode")
                    SerialCodeInputScreen(qrCode)
                } ?: run {
                    SerialCodeInputScreen("")
                }
            }
            composable("SETTING_FAQ") { ComposeActivityContents.faqContent(it) }
            composable("TERMINAL_SCREEN") { ComposeActivityContents.terminalInfoContent(it) }
            composable("QR_CODE_SCREEN") { ComposeActivityContents.qrCodeContent(it) }
            // Shares its base name with the bare route below; navigating with four path segments
            // picks this one, while the plain name picks the bundle-based one.
            composable("QR_CODE_READER_ERROR_SCREEN/{qrCodeErrorTitleKey}/{qrCodeErrorMessageKey}/{qrCodeErrorStateKey}/{qrCodeErrorVendorKey}",
                listOf(
                    navArgument("qrCodeErrorTitleKey"){type = NavType.StringType},
                    navArgument("qrCodeErrorMessageKey"){type = NavType.StringType},
                    navArgument("qrCodeErrorStateKey"){type = NavType.StringType},
                    navArgument("qrCodeErrorVendorKey"){type = NavType.StringType}
                )
            ) {
                ComposeActivityContents.qrCodeErrorContent(it)
            }
            composable("QR_CODE_READER_ERROR_SCREEN") {
                // With no extras this destination emits no content, since there is no fallback
                // branch here.
                bundle?.let {
                    // The typed getSerializable overload needs API 33
                    val qrCodeErrorData: QrCodeErrorData? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getSerializable(
                                "extra_qr_code_error",
                                QrCodeErrorData::class.java
                            )
                        } else {
                            it.getSerializable("extra_qr_code_error") as? QrCodeErrorData
                        }
                    Logger.log("bundle for qr code error $qrCodeErrorData")
                    ErrorQrCodeReaderScreen(qrCodeErrorData)
                }

            }
            composable("CAMERA_PREVIEW_SCREEN") { ComposeActivityContents.cameraPreviewContent(it) }
            composable("BONUS_POINTS_SCREEN") {
                bundle?.let {
                    // getInt returns 0 when the key is absent, the same value as the no-bundle
                    // branch.
                    val bonusPoints: Int = it.getInt("extra_qr_code_bonus_points")
                    Logger.log("ComposeActivity bundle for bonus points: $bonusPoints")
                    BonusPointsScreen(bonusPoints = bonusPoints)
                } ?: run {
                    BonusPointsScreen(bonusPoints = 0)
                }
            }
            // Reached through navigateWithData, e.g. "BONUS_POINTS_SCREEN/50" passes 50 as an Int
            // argument.
            composable("BONUS_POINTS_SCREEN/{bonusPoints}", listOf(navArgument("bonusPoints"){
                type = NavType.IntType
            })
            ) {
                ComposeActivityContents.bonusPointsContent(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController returns the same controller across recompositions, so
            // reassigning the field keeps one instance.
            navController = rememberNavController()
            navController?.let {
                Navigation(navController = it)
            }
        }

        // The deeplink URI is only logged here; routing does not use it.
        val appUrl = MoneyStepApplication.deeplinkUri
        Logger.log("ComposeActivity on Create url app $appUrl")
    }

    /**
     * onNewIntent does not replace the activity's intent, and routerItem is already cached, so the
     * new extras do not change the start screen or the bundle.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.log("ComposeActivity onNewIntent Compose")

        val appUrl = MoneyStepApplication.deeplinkUri
        Logger.log("ComposeActivity uri app $appUrl")
    }

    /**
     * Web history is unwound first, then the nav back stack, and the activity finishes only when
     * both are exhausted.
     */
    fun handleWebViewBack(webView: WebView) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finishIfBackStackEmpty()
        }
    }

    fun navigateWithData(screenWithData: String) {
        navController?.let {
            it.navigate(screenWithData)
        }
    }

    /**
     * Writing an empty string on both the current and previous entries makes a result passed under
     * this key read as empty from either side.
     */
    fun clearResult(key: String) {
        navController?.currentBackStackEntry?.savedStateHandle?.set(key, "")
        navController?.previousBackStackEntry?.savedStateHandle?.set(key, "")
    }

    fun logOut() {
        viewModel.clearUserLoginData()
    }

    companion object {
        /**
         * Values must be types that Bundle accepts; bundleOf throws IllegalArgumentException for
         * any other type.
         */
        fun createIntent(
            context: Context,
            item: ComposeScreen,
            vararg bundles: Pair<String, Any?>
        ): Intent {
            return Intent(context, ComposeActivity::class.java).apply {
                putExtra("extra_screen_name", item)
                putExtras(bundleOf(*bundles))
            }
        }
    }
}
