/*
 * Provides the shared page frame and error dialogs for Compose screens. BaseScreen optionally
 * wraps content in the toolbar, then reads the UiState it was given. A loading state adds a
 * tap-blocking progress overlay. An error state maps the exception through NetworkExceptionMapper
 * and either shows ErrorAlert with texts picked by exception type or, for re-authentication, logs
 * out and restarts at LaunchActivity. CommonErrorHandlingWithAlert makes a similar pick on a
 * throwable passed in directly, with a caller-supplied dismiss action, and ErrorAlert keeps its
 * own visibility flag.
 */
package app.toolbar

import android.accounts.NetworkErrorException
import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.soltavan.compose.MSOutlinedEmptyButton
import app.theme.colorOnSurface
import app.theme.colorScrim
import app.theme.typography
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.getStringOrRes
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.network.exceptions.GeneralServerException
import com.lordetro.moneystep.network.exceptions.NoInternetException
import com.lordetro.moneystep.network.exceptions.ReAuthenticateNeededException
import com.lordetro.moneystep.network.exceptions.ToranokoApiException
import com.lordetro.moneystep.network.exceptions.UnknownException
import com.lordetro.moneystep.whitelabel.R
import forceupdate.ForceUpdateHelper
import network.exceptions.NetworkExceptionMapper
import logging.Logger
import retrofit2.HttpException

/**
 * Content is emitted exactly once, inside the toolbar when showToolbar is true and on its own
 * otherwise. titleRes defaults to 0 and title to null, and both go to the toolbar as they are.
 */
@Composable
fun BaseScreen(
  state: UiState,
  showLoading: Boolean = true,
  showToolbar: Boolean = false,
  showBackButton: Boolean = false,
  showDivider: Boolean = false,
  showLogo: Boolean = false,
  showHelp: Boolean = false,
  showNotification: Boolean = false,
  showBadge: Boolean = false,
  @StringRes titleRes: Int = 0,
  title: String? = null,
  activity: Activity,
  onHelp: (() -> Unit)? = null,
  onNotification: (() -> Unit)? = null,
  content: @Composable () -> Unit
) {

  if (showToolbar) {
    // Back handling depends on the activity type. Help and notification taps are forwarded; the
    // notification one goes through a null-safe wrapper, so with no handler a tap does nothing.
    ToolBarComposeView(
      title = titleRes,
      titleString = title,
      showBackButton = showBackButton,
      showAppBarActions = showLogo,
      showBadge = showBadge,
      showHelp = showHelp,
      showNotification = showNotification,
      onBackButtonTapped = {
        if (activity is ComposeActivity) {
          // ComposeActivity handles back through its own method; other activities are finished
          // directly.
          activity.finishIfBackStackEmpty()
        } else (activity.finish())
      },
      onHelp = onHelp,
      onNotification = { onNotification?.invoke() }
    ) {
      content()
    }
  } else {
    content()
  }
  // The loading overlay and error alert are emitted after the content, whether or not the toolbar
  // is shown.
  when (state) {
    is LoadingState -> {
      // Callers that draw their own progress UI can turn the overlay off.
      if (showLoading) {
        LoadingIndicator()
      }
    }
    is ErrorState -> {

      Logger.instance.log("Failure error " + state.exception)
      // Branches below test the mapped exception, not the raw one; both are logged for comparison.
      val appException = NetworkExceptionMapper.toAppException(state.exception)
      Logger.instance.log("Failure exception after mapping " + appException)

      // Only the re-authentication branch clears this.
      var showAlert = true

      // Only the ToranokoApiException branch fills these two strings. Every other path passes them
      // unchanged next to the resource ids, and ErrorAlert resolves each pair with getStringOrRes.
      var alertMessage = ""
      var alertTitle = ""
      // Default texts and icon for any error. Each branch below overwrites only what it changes;
      // for example NoInternetException replaces title, message and button but keeps this icon.
      var messageRes = R.string.api_error_dialog_message
      var titleRes = R.string.api_error_dialog_title
      var buttonRes = R.string.api_error_dialog_button
      var iconRes = R.drawable.toranoko_error_info_small

      // The first matching branch wins, so an exception matching several types takes the earliest
      // one. Any other type keeps the default texts and icon set above.
      when {
        // A forced update gets its own texts and the confirmation icon; the matching type check in
        // the dismiss handler then starts the update flow.
        appException is ForceUpdateException -> {
          Logger.instance.log("ForceUpdateException show dialog")
          Logger.instance.log("Force update error ")
          titleRes = R.string.forced_update_title
          messageRes = R.string.forced_update_message
          buttonRes = R.string.forced_update_button_title
          iconRes = R.drawable.ic_alert_confirmation
        }
        appException is NoInternetException -> {
          Logger.instance.log("NoInternetException ")
          titleRes = R.string.no_connection_title
          messageRes = R.string.no_connection_message
          buttonRes = R.string.no_connection_okay
        }

        // Server and unknown errors keep the default message and icon.
        appException is GeneralServerException || appException is UnknownException -> {
          Logger.instance.log("GeneralServerException or Unknownexception")
          titleRes = R.string.api_error_dialog_title
          buttonRes = R.string.api_error_dialog_button
        }

        // Title and message both come from the error body's message, with fixed fallbacks when the
        // body or its message is null.
        appException is ToranokoApiException -> {
          Logger.instance.log("ToranokoApiException ")
          val body = appException.errorBody
          messageRes =
            R.string.api_error_dialog_message
          alertMessage = body?.getMessage() ?: "Error message"
          alertTitle = body?.getMessage() ?: "Error happened"
        }
        // Re-authentication clears the whole task and returns to LaunchActivity instead of showing
        // an alert. The result is set before finishAffinity so the caller receives
        // RESULT_CANCELED. This runs once per error state, not on every recomposition.
        appException is ReAuthenticateNeededException -> {
          LaunchedEffect(state) {
            Logger.instance.log("ReAuthenticateNeededException ")
            // Only ComposeActivity and MainActivity have logOut called; any other activity skips
            // it but is still finished and sent to LaunchActivity.
            when (activity) {
              is ComposeActivity -> {
                activity.logOut()
              }
              is MainActivity -> {
                activity.logOut()
              }
            }
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finishAffinity()
            // LaunchActivity is started from the same activity right after the task's activities
            // are asked to finish.
            LaunchActivity.start(activity)
          }
          // No dialog here, because the activity is already finishing.
          showAlert = false
        }
        else -> {
          // no-op
        }
      }

      // Reached for every error except re-authentication, including types that match no branch,
      // which keep the default texts.
      if (showAlert) {
        ErrorAlert(
          title = alertTitle,
          message = alertMessage,
          titleRes = titleRes,
          messageRes = messageRes,
          buttonRes = buttonRes,
          iconRes = iconRes,
          extraId = null
        ) {
          // Only a forced update starts a follow-up flow on dismiss; other errors just close the
          // dialog.
          if (appException is ForceUpdateException) {
            // Runs after ErrorAlert has already hidden itself; other exception types do nothing
            // more on dismiss.
            ForceUpdateHelper.instance.start(activity)
          }
        }
      }
    }
    else -> {
    }
  }
}

/**
 * Works on the raw throwable without the exception mapper. Unmatched types keep the default title,
 * message and icon.
 */
@Composable
fun CommonErrorHandlingWithAlert(
  activity: Activity,
  throwable: Throwable,
  onDismissDialog: () -> Unit
) {
  // Title and message are resolved to strings up front, so this function hands finished text to
  // ErrorAlert; only the button and icon stay as resource ids.
  var title = stringResource(R.string.api_error_dialog_title)
  var message = stringResource(R.string.api_error_dialog_message)
  var buttonRes = R.string.api_error_dialog_button
  var iconRes = R.drawable.toranoko_error_info_small

  // Matches on the raw type, and a throwable that is none of these three keeps the defaults above.
  // NetworkErrorException here is the Android accounts class imported at the top.
  when (throwable) {
    is NetworkErrorException -> {
      title = activity.getString(R.string.no_connection_title)
      message =
        activity.getString(R.string.no_connection_message)
      buttonRes = R.string.no_connection_okay
    }
    is HttpException -> {
      // HTTP errors keep the default title; the message falls back to the default resource.
      message = getStringOrRes(throwable.message, R.string.api_error_dialog_message)
    }
    is ForceUpdateException -> {
      title = activity.getString(R.string.forced_update_title)
      message =
        activity.getString(R.string.forced_update_message)
      buttonRes = R.string.forced_update_button_title
      iconRes = R.drawable.ic_alert_confirmation
    }
  }

  // No titleRes or messageRes is passed, so ErrorAlert's defaults pair with the resolved strings.
  ErrorAlert(
    title = title,
    message = message,
    buttonRes = buttonRes,
    iconRes = iconRes,
    onDismiss = { onDismissDialog() }
  )
}

/**
 * Shows a dialog with an icon, a centered title, a message and one button. Each text comes from
 * getStringOrRes, given the string if there is one and the resource otherwise. buttonRes has no
 * default, so every caller must name the button text.
 */
@Composable
fun ErrorAlert(
  title: String? = null,
  message: String? = null,
  @StringRes titleRes: Int = R.string.api_error_dialog_title,
  @StringRes messageRes: Int = R.string.api_error_dialog_message,
  @DrawableRes iconRes: Int = R.drawable.toranoko_error_info_small,
  @StringRes buttonRes: Int,
  extraId: Int? = 0,
  onDismiss: (() -> Unit)? = null,
) {
  // Remembered, so once dismissed the dialog stays hidden while this alert stays in composition.
  var showDialog by remember { mutableStateOf(true) }

  if (showDialog) {
    // Back press and outside taps are disabled, so the button is the only way to close the dialog.
    Dialog(
      onDismissRequest = { showDialog = false },
      properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
      )
    ) {
      // White is painted on both the Box and the padded Column, so the dialog is white edge to
      // edge, including the 16dp margin.
      Box(
        Modifier
          .fillMaxWidth()
          .background(Color.White)
      ) {
        Column(
          Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(Color.White),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // The description always comes from titleRes, even when a title string is given.
          Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(titleRes),
            modifier = Modifier
              .align(Alignment.CenterHorizontally)
              .padding(bottom = 20.dp)
          )

          // The title uses h6 and is centered; its 32dp bottom padding is the largest gap in the
          // dialog.
          Text(
            style = typography.h6,
            modifier = Modifier
              .fillMaxWidth()
              .padding(bottom = 32.dp),
            textAlign = TextAlign.Center,
            text = getStringOrRes(title, titleRes)
          )

          // No textAlign is set, so unlike the title the message keeps the default start
          // alignment.
          Text(
            text = getStringOrRes(message, messageRes),
            style = typography.body1,
            modifier = Modifier
              .fillMaxWidth()
              .padding(bottom = 20.dp)
          )

          // The dialog is hidden before onDismiss runs.
          MSOutlinedEmptyButton(
            text = buttonRes,
            modifier = Modifier
              .align(Alignment.CenterHorizontally),
            onClick = {
              showDialog = false
              onDismiss?.invoke()
            }
          )
        }
      }
    }
  }
}

/**
 * Full-size scrim with a spinner. It takes no parameters, and BaseScreen shows it only for
 * LoadingState when showLoading is true.
 */
@Composable
private fun LoadingIndicator() {
  // The clickable with no indication and an empty handler takes taps, blocking the content
  // underneath while loading.
  Box(
    modifier = Modifier
      .clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
        onClick = {}
      )
      .fillMaxSize()
      .background(color = colorScrim)
  ) {
    // Aligned to the center of the full-size Box, over the scrim color.
    CircularProgressIndicator(
      modifier = Modifier.align(Alignment.Center),
      color = colorOnSurface,
    )
  }
}
