/*
 * Decides where the app opens. Compose state is collected from the view model's agreement,
 * authentication and registration-finished flows. While agreement is false the onboarding screen
 * is shown. Once agreement is true and the other two states are non-null, routeToNextScreen sends
 * the user to the main screen, to login carrying a re-login vendor id, or to plain login. Both
 * login paths start LoginActivityCompose with no transition and finish this activity.
 */
package com.lordetro.moneystep.features.login.presentation.launch

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.BaseActivity
import app.databinding.ActivityLaunchBinding
import logging.Logger
import app.util.restartMainActivity
import app.onboard.OnboardScreen
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.login.LoginActivityCompose
import launch.LaunchActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LaunchActivity : BaseActivity<ActivityLaunchBinding>() {
    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP reuses an existing LaunchActivity in the task and finishes the
         * activities above it, instead of stacking a new copy.
         */
        fun start(context: Context) {
            val intent = Intent(context, LaunchActivity::class.java)
                .setFlags(FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * The lazy is unsynchronized, so the binding must be created and read on a single thread.
     */
    override val binding: ActivityLaunchBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLaunchBinding.inflate(layoutInflater)
    }
    private val viewModel: LaunchActivityViewModel by viewModel()
    /**
     * Set only from the launching intent's extra. It matters only when the user is not both
     * authenticated and registered.
     */
    private var vendorIdForReLogin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("LaunchActivity onCreate")

        intent.extras?.let {
            Logger.d("LaunchActivity intent data $it")
            it.getString("extra_vendor_id_for_re_login")?.let { vendorId ->
                Logger.d("LaunchActivity vendorId qr code error $vendorId")
                vendorIdForReLogin = vendorId
            }
        }

        setContent {
            val isAgreementState =
                viewModel.getUserAgreementFlow().collectAsStateWithLifecycle()
            val isAuthenticatedState =
                viewModel.getAuthenticatedFlow().collectAsStateWithLifecycle()
            val isRegistrationFinishedState =
                viewModel.getRegistrationFinishedFlow().collectAsStateWithLifecycle()
            // Treats the launch as coming from a push notification when that message-id key is
            // present in the extras.
            val isFromNotification = intent.extras?.containsKey("google.message_id") == true
            // Restarts whenever any of the three values changes, but routes only once everything
            // is known. For example, with agreement true, auth null and registration null it
            // waits. When auth becomes false and registration becomes false, it goes to login.
            LaunchedEffect(
                key1 = isAgreementState.value,
                key2 = isAuthenticatedState.value,
                key3 = isRegistrationFinishedState.value,
            ) {
                if (isAgreementState.value &&
                    isAuthenticatedState.value != null &&
                    isRegistrationFinishedState.value != null
                ) {
                    routeToNextScreen(
                        isAuthenticated = isAuthenticatedState.value == true,
                        isRegistrationFinished = isRegistrationFinishedState.value == true,
                        isFromNotification = isFromNotification,
                    )
                }
            }
            // The onboarding callback routes at once, and `== true` turns a still-null state into
            // false. So tapping through before auth has loaded always leads to a login path.
            if (isAgreementState.value == false) {
                OnboardScreen(
                    onNavigateToLogin = {
                        routeToNextScreen(
                            isAuthenticated = isAuthenticatedState.value == true,
                            isRegistrationFinished = isRegistrationFinishedState.value == true,
                            isFromNotification = isFromNotification,
                        )
                    },
                )
            }
        }
    }

    /**
     * Passes the vendor id under a key different from the one it was read with, and does not pass
     * the notification flag.
     */
    private fun openLoginScreenWithVendorId(vendorId: String) {
        val intent = LoginActivityCompose.createIntent(
            this,
            ComposeScreen.LOGIN_SCREEN,
            "extra_vendor_id_after_qa_code" to vendorId,
        )
        startActivity(intent)
        // Zero animation ids suppress the transition; finish removes the launch screen from the
        // back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun routeToNextScreen(
        isAuthenticated: Boolean,
        isRegistrationFinished: Boolean,
        isFromNotification: Boolean,
    ) {
        // Branch order sets priority: a full sign-in wins over a pending vendor id, which wins
        // over plain login. For example, authenticated true, registration false and vendor id
        // present goes to login with the vendor id.
        when {
            isAuthenticated && isRegistrationFinished -> {
                restartMainActivity(this, isFromNotification)
            }
            vendorIdForReLogin != null -> {
                Logger.d("LaunchActivity openLoginScreenWithVendorId")
                // The id is re-read with ?.let because a mutable property cannot be smart-cast
                // after the null check above.
                vendorIdForReLogin?.let { openLoginScreenWithVendorId(it) }
            }
            else -> {
                Logger.d("LaunchActivity openLoginScreen")
                // Unlike the vendor-id path, plain login forwards whether the launch came from a
                // notification.
                val intent = LoginActivityCompose.createIntent(
                    this,
                    ComposeScreen.LOGIN_SCREEN,
                    "extra_is_from_notification" to isFromNotification,
                )
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }
}
