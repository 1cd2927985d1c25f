/*
 * Hosts the login flow in Compose. createIntent stores a ComposeScreen and any extra pairs in the
 * Intent. onCreate builds a NavHost that starts at that screen's name, or at LOGIN_SCREEN when
 * none was given. The LOGIN_SCREEN route reads the notification flag and vendor id from the launch
 * extras to set up LoginScreen. The application's deeplink URI is only logged here.
 */
package com.lordetro.moneystep.compose.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.login.screen.LoginScreen
import com.lordetro.moneystep.MoneyStepApplication
import com.lordetro.moneystep.compose.ComposeScreen
import logging.Logger

class LoginActivityCompose : ComponentActivity() {

    /**
     * Read lazily from the launch extras; null when either the extra or the extras bundle is
     * missing.
     */
    private val screenName: ComposeScreen? by lazy {
        intent.extras?.getSerializable(EXTRA_SCREEN_NAME) as ComposeScreen?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController keeps one controller across recompositions; storing it lets
            // non-Compose code reach it, and it stays null before the first composition.
            navController = rememberNavController()
            navController?.let { navController ->
                Navigation(navController)
            }
        }
        val uri = MoneyStepApplication.deeplinkUri
        Logger.instance.log("LoginActivityCompose on Create url app $uri")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.instance.log("LoginActivityCompose onNewIntent Compose")
        val uri = MoneyStepApplication.deeplinkUri
        Logger.instance.log("LoginActivityCompose uri app $uri")
    }

    @Composable
    private fun Navigation(
        navController: NavHostController,
        args: Bundle? = intent.extras
    ) {
        val composeScreen = screenName ?: ComposeScreen.LOGIN_SCREEN
        NavHost(
            navController,
            startDestination = composeScreen.name
        ) {
            composable(ComposeScreen.LOGIN_SCREEN.name) {
                // Without extras, auto-login is off and no vendor id is passed; with extras, the
                // notification flag defaults to false and the vendor id may be null.
                args?.let {
                    val isFromNotification =
                        it.getBoolean(
                            "extra_is_from_notification",
                            false
                        )
                    val qrCodeVendorId =
                        it.getString("extra_vendor_id_after_qa_code", null)
                    Logger.instance.log("LoginActivityCompose args: $isFromNotification")
                    LoginScreen(
                        isAutoLogin = isFromNotification,
                        qrCodeVendorId = qrCodeVendorId
                    )
                } ?: LoginScreen(isAutoLogin = false)
            }
        }
    }

    /**
     * Define companion
     */
    companion object {
        // Define key to pass
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"

        /**
         * define create intent function
         */
        fun createIntent(
            context: Context, item: ComposeScreen, vararg bundles: Pair<String, Any?>,
        ) = Intent(
            context, LoginActivityCompose::class.java
        ).apply {
            // Written as Serializable to match getSerializable in screenName; putExtras then
            // merges the pairs, so a pair keyed extra_screen_name would replace it.
            putExtra(EXTRA_SCREEN_NAME, item)
            putExtras(bundleOf(*bundles))
        }

    }

    var navController: NavHostController? = null
}
