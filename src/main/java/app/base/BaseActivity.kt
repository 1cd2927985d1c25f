/*
 * Provides a base activity that shows a subclass-supplied view binding and turns thrown errors
 * into reactions the user can see. Subclasses supply binding, which onCreate sets as the content
 * view. Their own error paths call baseHandlingOfErrors, which picks a reaction by the error's
 * runtime type: sign out and restart at the launch screen, show a connection or server dialog, or
 * hand off to a force-update view model. The logout action is resolved lazily through Koin on
 * first use.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import com.lordetro.moneystep.features.shared.presentation.dialog.AppDialogFragment
import com.lordetro.moneystep.forceupdate.presentation.ForceUpdateViewModel
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.network.exceptions.GeneralServerException
import com.lordetro.moneystep.network.exceptions.NoInternetException
import com.lordetro.moneystep.network.exceptions.ReAuthenticateNeededException
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.launch
import auth.session.LogoutAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import we.ConnectivityChecker
import app.analytics.CompositeEventListener

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    private val eventListener: CompositeEventListener by inject()
    /**
     * Koin's inject delegate is lazy, so this is only looked up when a re-authentication error
     * arrives.
     */
    private val logoutAction: LogoutAction by inject()

    /**
     * Read in onCreate, so it must already be usable when super.onCreate returns.
     */
    protected abstract val binding: T

    /**
     * dialogFragmentId and cancelable are passed unchanged to every dialog this method builds, and
     * -1 is the id when the caller gives none. Errors of any type not listed fall to the same
     * generic server dialog as GeneralServerException.
     */
    fun baseHandlingOfErrors(
        error: Throwable,
        dialogFragmentId: Int = -1,
        cancelable: Boolean = true,
    ) {
        Timber.d(error, "Base handling of errors")
        when (error) {
            is ReAuthenticateNeededException -> {
                // Inside the coroutine the steps run in order: logout first, then the cancelled
                // result and the task-wide finish, then the relaunch.
                lifecycleScope.launch {
                    logoutAction.logout()

                    setResult(Activity.RESULT_CANCELED)
                    // Finishes this activity and those below it in the task that share its
                    // affinity, so back navigation cannot reach the screens that were open.
                    finishAffinity()

                    // Return to the launch screen
                    LaunchActivity.start(this@BaseActivity)
                }
            }
            is NoInternetException -> {
                // The exception alone does not show a dialog; connectivity is checked again, and
                // the dialog appears only when there is still no internet access.
                if (!ConnectivityChecker.hasInternetAccess(this)) {
                    AppDialogFragment.newInstance(
                        R.string.no_connection_title,
                        R.string.no_connection_message,
                        R.string.no_connection_okay,
                        null,
                        dialogFragmentId,
                        cancelable,
                    ).show(supportFragmentManager, AppDialogFragment::class.java.name)
                }
            }
            is GeneralServerException -> {
                // Each dialog is shown with the dialog class name as its fragment tag.
                AppDialogFragment.newInstance(
                    R.string.api_error_dialog_title,
                    R.string.api_error_dialog_message,
                    R.string.api_error_dialog_button,
                    null,
                    dialogFragmentId,
                    cancelable,
                ).show(supportFragmentManager, AppDialogFragment::class.java.name)
            }
            is ForceUpdateException -> {
                // Koin's viewModel delegate ties this to the activity's view model store, so
                // repeated calls reach the same instance.
                val forceUpdateViewModel: ForceUpdateViewModel by viewModel()
                forceUpdateViewModel.enforceUpdate()
            }
            else -> {
                AppDialogFragment.newInstance(
                    R.string.api_error_dialog_title,
                    R.string.api_error_dialog_message,
                    R.string.api_error_dialog_button,
                    null,
                    dialogFragmentId,
                    cancelable,
                ).show(supportFragmentManager, AppDialogFragment::class.java.name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the root view
        setContentView(binding.root)
    }
}
