/*
 * Shows an error screen after a failed QR code read, picks its buttons from the error's status and
 * source, and drives a logout-then-relaunch flow for re-login. ErrorQrCodeReaderScreen logs the
 * QrCodeErrorData and hands its title, message and callbacks to ErrorQrCodeReaderContent, which
 * draws the text, an image and one of three button sets. The re-login button calls logout on
 * ProfileLogoutViewModel, whose busy flow starts null, turns true, then turns false. The
 * LaunchedEffect keyed on busy reopens LaunchActivity in a fresh task only on that final false.
 * Back presses are ignored, so the buttons are the only way out.
 */
package app.qrerror

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.soltavan.compose.CommonRedFilledButton
import app.soltavan.compose.MSOutlinedButton
import app.soltavan.compose.createTextStyle
import app.qrcode.QrCodeErrorData
import app.util.openUrl
import app.util.registerUrl
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import com.lordetro.moneystep.whitelabel.R
import logging.Logger
import org.koin.androidx.compose.koinViewModel

@Composable
private fun ErrorQrCodeReaderContent(
  title: String,
  message: String,
  isNoVendor: Boolean,
  isFromSerialCode: Boolean? = false,
  onBackToScanner: () -> Unit,
  onReLogin: () -> Unit,
  onOpenRegistration: () -> Unit,
  onBackToSerialCode: () -> Unit
) {
  Box(Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
      Text(
          modifier = Modifier.fillMaxWidth(),
          text = title,
          textAlign = TextAlign.Center,
          style = createTextStyle(24, 28)
      )
      Text(
          modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
          text = message,
          textAlign = TextAlign.Center,
          style = createTextStyle(14, 22)
      )
      // The image reuses the error message as its content description, so screen readers announce
      // the same text that is shown above it.
      Image(
          modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 16.dp),
          painter = painterResource(R.drawable.toranoko_error_info),
          contentDescription = message
      )

      // The branches are checked in order, so a FAIL_NO_VENDOR status wins even when
      // isFromSerialCode is true. isFromSerialCode is nullable and is compared with == true, so a
      // null value falls through to the default branch.
      if (isNoVendor) {
        CommonRedFilledButton(
            modifier = Modifier.fillMaxWidth(),
            true,
            R.string.qr_code_scanner_re_login,
            onClick = { onReLogin.invoke() }
        )
        MSOutlinedButton(textId = R.string.qr_code_scanner_registration_form) {
          onOpenRegistration.invoke()
        }
        MSOutlinedButton(textId = R.string.qr_code_scanner_back_to_scanner_screen) {
          onBackToScanner.invoke()
        }
      } else if (isFromSerialCode == true) {
      // For a serial-code error, the filled button returns to serial-code entry and an outlined
      // button offers the scanner instead.
      CommonRedFilledButton(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            true,
            R.string.qr_code_scanner_back_to_serial_code,
            onClick = { onBackToSerialCode.invoke() }
        )
        MSOutlinedButton(textId = R.string.qr_code_scanner_back_to_scanner_screen){
          onBackToScanner.invoke()
        }
      } else {
        // In every other case, one filled button leads back to the scanner.
        CommonRedFilledButton(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            true,
            R.string.qr_code_scanner_back_to_scanner_screen,
            onClick = { onBackToScanner.invoke() }
        )
      }
    }
  }
}

 @Composable
 fun ErrorQrCodeReaderScreen(errorData: QrCodeErrorData?, logoutViewModel: ProfileLogoutViewModel = koinViewModel()) {
   WithActivity { activity ->
     val busy by logoutViewModel.busy.collectAsState()
     // Logged out for the re-login: the launch screen opens the login of the code's vendor.
     LaunchedEffect(busy) {
       // Only completion counts. Busy goes null, then true, then false, and the effect re-runs on
       // each change but acts just once, at false. The initial null and the in-progress true both
       // skip it.
       if (busy == false) {
         // NEW_TASK with CLEAR_TASK drops the whole back stack, so the user cannot return to the
         // screens from before logout. The vendor id extra is null when errorData is null.
         activity.startActivity(
           Intent(activity, LaunchActivity::class.java)
             .putExtra("extra_vendor_id_for_re_login", errorData?.vendorId)
             .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
         )
         // Finishes this activity right after the relaunch is started.
         activity.finish()
       }
     }
     // When errorData is null, nothing is drawn, but the logout effect and the back handler below
     // still run.
     errorData?.let {
       Logger.log("Qr code error screen $errorData")
       ErrorQrCodeReaderContent(
           title = it.title,
           message = it.message,
           isNoVendor = it.status == "FAIL_NO_VENDOR",
           isFromSerialCode = it.isFromSerialCode,
           onBackToScanner = {
             activity.finish()
           },
           onReLogin = { logoutViewModel.logout() },
           onOpenRegistration = {
             val formRegistrationUrl = registerUrl(it.vendorId)
             Logger.log("Qr code error screen formRegistrationUrl $formRegistrationUrl")
             openUrl(activity, formRegistrationUrl)
           },
           onBackToSerialCode = {
             if (activity is ComposeActivity) {
               // The press does something only when the host is a ComposeActivity. In any other
               // activity it does nothing.
               activity.finishIfBackStackEmpty()
             }
           }
       )
     }
     // Back presses are swallowed; navigation happens only through the buttons.
     BackHandler {}
   }
 }
