/*
 * Lets the user type a serial code, checks it locally, sends it through QrCodeViewModel together
 * with the screen's qrCodeParam, and navigates according to the reply. SerialCodeInputContent
 * keeps the typed text and its validity in local state and only reports submit and back through
 * callbacks. SerialCodeInputScreen connects those callbacks to the view model and collects its
 * sendingResponse and sendingError flows. Each handled result leads either to the bonus points
 * screen or to the error screen, and is then cleared on the view model. The system back press does
 * nothing, so the back button is the only way to leave.
 */
package app.serialcode

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import logging.Logger
import app.soltavan.compose.CommonRedFilledButton
import app.soltavan.compose.MSOutlinedEmptyButton
import app.soltavan.compose.createTextStyle
import app.theme.colorDisabled
import app.theme.colorHint
import app.theme.colorPrimary
import app.theme.fontFamilyNoto
import app.toolbar.BaseScreen
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Stateless toward its caller: the text and validity live here in remember, so they reset whenever
 * this composable leaves the composition.
 */
@Composable
private fun SerialCodeInputContent(
    onSubmit: (String) -> Unit,
    onBack: () -> Unit,
) {
    var value by remember { mutableStateOf("") }
    // Kept as separate state rather than derived from value, so it is set only in onValueChange.
    // Starting false keeps the OK button disabled until the first valid edit.
    var isValid by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorDisabled)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.serial_code_input_screen_title),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = createTextStyle(24, 26)
            )
            Text(
                text = stringResource(R.string.serial_code_input_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                textAlign = TextAlign.Center,
                style = createTextStyle(14, 20)
            )
            TextField(
                value = value,
                onValueChange = {
                    if (it.length <= 32) {
                        // Edits longer than 32 characters are dropped, so the field keeps its
                        // previous text and validity and never holds more than 32 characters.
                        isValid = it.isNotEmpty() && it.isValidSerialCode()
                        value = it
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                textStyle = TextStyle(
                    color = colorHint,
                    fontSize = 28.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = fontFamilyNoto,
                    lineHeight = 28.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done
                ),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = colorPrimary,
                    focusedIndicatorColor = colorPrimary,
                    unfocusedIndicatorColor = Color.Black
                )
            )
            // Enabled only while the last accepted text passed isValidSerialCode. onSubmit
            // receives the text exactly as typed, with no trimming or case change.
            CommonRedFilledButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp),
                enabled = isValid,
                text = R.string.serial_code_input_ok_button,
                onClick = {
                    onSubmit(value)
                }
            )
            // Only calls onBack. In SerialCodeInputScreen that finishes the hosting activity.
            MSOutlinedEmptyButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                text = R.string.serial_code_inout_back_to_home,
                onClick = {
                    onBack()
                }
            )
        }
    }
}

/**
 * qrCodeParam is not shown on screen. It is passed along with each submitted code to
 * sendSerialCode, and the view model is obtained from Koin unless one is passed in.
 */
@Composable
fun SerialCodeInputScreen(
    qrCodeParam: String,
    viewModel: QrCodeViewModel = koinViewModel()
) {
    // Navigation needs a ComposeActivity. With any other activity, results are still logged and
    // cleared, but the screen stays put.
    WithActivity { activity ->
        val uiState by viewModel.uiState.collectAsState()

        // Keyed on the flow object, so collection restarts only if the view model exposes a
        // different flow instance. collectLatest drops work on an older value when a newer one
        // arrives.
        LaunchedEffect(viewModel.sendingResponse) {
            viewModel.sendingResponse.collectLatest { response ->
                response?.let {
                    // Only the exact string "SUCCESS" counts as success. A success with null
                    // grantedPoints navigates nowhere but is still cleared below.
                    if (it.state == "SUCCESS") {
                        if (activity is ComposeActivity) {
                            it.grantedPoints?.let { gp ->
                                activity.navigateWithData("${ComposeScreen.BONUS_POINTS_SCREEN}/${gp.points}")
                            }
                        }
                    } else {
                        Logger.log("SerialCodeInput screen POST error: " + response.toString())
                        if (activity is ComposeActivity) {
                            // A missing description or vendorId becomes "none". Each path segment
                            // is Uri.encode'd so a slash inside the text cannot split the route: a
                            // title "A/B" becomes "A%2FB".
                            val vendor = it.description?.vendorId ?: "none"
                            activity.navigateWithData("${ComposeScreen.QR_CODE_READER_ERROR_SCREEN}/${Uri.encode(it.title)}/${Uri.encode(it.message)}/${Uri.encode(it.state)}/${Uri.encode(vendor)}")
                        }
                    }
                    // Runs for every non-null response, whether or not navigation happened. Null
                    // values are skipped by the let above.
                    viewModel.clearResponse()
                }
            }
        }

        // Send failures go to the same error route as non-success responses, with the same "none"
        // vendor fallback. They are reset through clearResponse as well.
        LaunchedEffect(viewModel.sendingError) {
            viewModel.sendingError.collectLatest { response ->
                response?.let {
                    Logger.log("SerialCodeInput screen POST error: " + response.toString())
                    if (activity is ComposeActivity) {
                        val vendor = response.description?.vendorId ?: "none"
                        activity.navigateWithData("${ComposeScreen.QR_CODE_READER_ERROR_SCREEN}/${Uri.encode(response.title)}/${Uri.encode(response.message)}/${Uri.encode(response.state)}/${Uri.encode(vendor)}")
                    }
                    viewModel.clearResponse()
                }
            }
        }

        // BaseScreen receives the view model's uiState, and the input content is drawn inside it.
        BaseScreen(
            state = uiState,
            activity = activity,
        ) {
            // Pairs the typed code with qrCodeParam. The outcome arrives only through the two
            // flows collected above.
            SerialCodeInputContent(
                onSubmit = {
                    viewModel.sendSerialCode(it, qrCodeParam)
                },
                onBack = { activity.finish() }
            )
        }

        // Swallows the system back press on this screen
        BackHandler(onBack = {})
    }
}
