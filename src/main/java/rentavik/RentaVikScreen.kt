/*
 * Account-linking screen: the user enters an ID and password to link an account, or asks for the
 * sign-up page. RentaVikScreen wires the view model to the UI. It collects three view model flows
 * (the sign-up URL, error data and the link result), acts on each non-null value and then calls
 * resetLastState. It also watches a result that the error screen leaves in the saved state handle,
 * which can trigger relinkProfile. RentaVikView holds the form state and validates it before
 * calling onLink, and EditText is the styled field both inputs use.
 */
package rentavik

import app.analytics.AnalyticsEvent
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.toolbar.BaseScreen
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.soltavan.compose.CommonAlertDialogWithIcon
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import app.theme.fontFamilyOswald
import app.theme.typography
import app.theme.colorDisabled
import app.theme.colorInfo
import app.theme.colorPlaceholder
import app.theme.colorPrimary
import app.util.openUrl

/**
 * By default koinViewModel resolves the view model from Koin, scoped to the current
 * ViewModelStoreOwner.
 */
@Composable
fun RentaVikScreen(viewModel: RentaVikViewModel = koinViewModel()) {
    // WithActivity supplies the hosting activity. The saved-state result and the navigation below
    // only happen when it is a ComposeActivity, and otherwise those steps are skipped.
    WithActivity { activity ->
        val state by viewModel.state.collectAsState()
        // Plain remember: the flag survives recomposition but resets when this screen leaves
        // composition, so the saved-state key is also removed below.
        var isForceLinkHandled by remember {
            mutableStateOf(value = false)
        }

        if (activity is ComposeActivity) {
            // Result handed back by the error screen through the previous back stack entry
            val errorNavBackResult = activity.navController?.currentBackStackEntry?.savedStateHandle
                ?.getStateFlow<String?>("key_toranoko_error_nav_back", null)
                ?.collectAsState()
            // Null when there is no nav controller or current back stack entry. In that case no
            // result is watched.
            if (errorNavBackResult != null) {
                // Keyed on the observed value, so the effect restarts each time the error screen
                // hands back a new result.
                LaunchedEffect(errorNavBackResult.value) {
                    errorNavBackResult.value?.let { result ->
                        Logger.info("RentaVikScreen secondScreenResult $result")
                        // Only the force-link result is acted on, and only once per composition.
                        // Any other result is just logged.
                        if (result == "key_toranoko_nav_back_force_link" && !isForceLinkHandled) {
                            // The flag is set before relinkProfile runs, so if the effect restarts
                            // with the same result still in saved state, relinkProfile is not called a
                            // second time.
                            isForceLinkHandled = true
                            activity.navController?.currentBackStackEntry?.savedStateHandle?.remove<String>("key_toranoko_error_nav_back")
                            viewModel.relinkProfile()
                        }
                    }
                }
            }
        }

        // collectLatest cancels the block still running for an older URL when a newer one arrives.
        // Null values are skipped.
        LaunchedEffect(viewModel.registerUrl) {
            viewModel.registerUrl.collectLatest { url ->
                url?.let { registerUrl ->
                    Logger.info("toranoko reg url $registerUrl")
                    // The URL opens through the hosting activity, and resetLastState is called
                    // only after openUrl returns.
                    openUrl(activity, registerUrl)
                    // resetLastState follows every URL that was opened. A null URL leads to no
                    // reset.
                    viewModel.resetLastState()
                }
            }
        }
        // The error screen is reached only for errors with a non-empty subtitle. Null data, or
        // data with an empty subtitle, is neither shown nor reset.
        LaunchedEffect(viewModel.exceptionData) {
            viewModel.exceptionData.collectLatest { exceptionData ->
                Logger.info("error response link toranoko $exceptionData")
                // Every value is logged above, null included, before these checks.
                exceptionData?.let {
                    if (!it.subtitle.isNullOrEmpty()) {
                        // For example, subtitle X with isAuthenticateException true gives a route
                        // ending in /X/true. The subtitle is inserted as it is.
                        if (activity is ComposeActivity) {
                            // The subtitle and the isAuthenticateException flag become path
                            // segments of the route, in that order.
                            activity.navigateWithData(
                                "${ComposeScreen.LINK_TORANOKO_ERROR}/${it.subtitle}/${it.isAuthenticateException}"
                            )
                        }
                        // The reset runs even when the activity is not a ComposeActivity and
                        // nothing was navigated.
                        viewModel.resetLastState()
                    }
                }
            }
        }
        LaunchedEffect(viewModel.authenticateState) {
            // Each result is logged first, null and false included.
            viewModel.authenticateState.collectLatest { authenticate ->
                Logger.info("is linkage success $authenticate")
                // A false result is ignored and not reset. Only true logs the event, navigates and
                // resets.
                authenticate?.let { isLinkageSuccess ->
                    if (isLinkageSuccess) {
                        // The event is logged before navigating, so it is recorded even when the
                        // activity is not a ComposeActivity.
                        viewModel.logEvent(AnalyticsEvent.ToranokoLinked)
                        if (activity is ComposeActivity) {
                            // This navigation uses a fixed route string rather than a
                            // ComposeScreen constant with path data.
                            activity.navigateWithData("LINK_TORANOKO_COMPLETE_SCREEN")
                        }
                        viewModel.resetLastState()
                    }
                }
            }
        }

        // state is collected at the top of this function, so every new state from the view model
        // recomposes BaseScreen and the form inside it.
        BaseScreen(
            state = state,
            showToolbar = true,
            showBackButton = true,
            titleRes = R.string.points_toranoko_link_title,
            activity = activity
        ) {
            // A normal link always passes false as the third argument. The force-link path goes
            // through relinkProfile instead.
            RentaVikView(
                onLink = { id, password -> viewModel.linkProfile(id, password, false) },
                onSignUp = { viewModel.fetchRegistrationUrls() }
            )
        }
    }
}

/**
 * Wraps one input in a rounded card with the info background, 16 dp of inner padding and 16 dp
 * below, so the two fields stack with equal gaps.
 */
@Composable
private fun CardViewWithEditText(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp), shape = RoundedCornerShape(16.dp),
        backgroundColor = colorInfo
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            content()
        }
    }
}

/**
 * A BasicTextField styled like a filled text field, with the label above and the leading icon
 * before the input, all inside the decoration box. The opt-in is needed for
 * TextFieldDefaults.indicatorLine. The field is multiline with no line limit, so long input wraps
 * instead of scrolling sideways.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun EditText(
    text: String,
    onValueChange: (String) -> Unit,
    @StringRes label: Int,
    textColor: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    leadingIcon: @Composable () -> Unit,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors()
) {
    // Uses the style's own color if one is set, otherwise the colors default for the enabled
    // state. Both callers set colorPlaceholder, so the input text keeps that color while the
    // label follows focus.
    val resolvedTextColor = textStyle.color.takeOrElse { colors.textColor(enabled).value }
    // merge keeps every other field of textStyle and replaces only the color.
    val mergedTextStyle = textStyle.merge(TextStyle(color = resolvedTextColor))
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = with(TextFieldDefaults) {
            // Background and indicator line are drawn on the field's own modifier. The indicator
            // shares interactionSource with the field, so it switches to focusedIndicatorColor
            // while the field is focused.
            modifier
                .background(colors.backgroundColor(enabled).value, shape)
                .indicatorLine(enabled, isError, interactionSource, colors)
        },
        textStyle = mergedTextStyle,
        keyboardOptions = keyboardOptions,
        singleLine = false,
        maxLines = Int.MAX_VALUE,
        minLines = 1,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        decorationBox = { innerTextField ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // The label takes textColor, not textStyle, so callers can recolor it on focus
                // without changing the input text.
                Text(
                    text = stringResource(id = label),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = fontFamilyOswald,
                        letterSpacing = 0.48.sp,
                        lineHeight = 18.sp
                    )
                )
                // The icon and the input share one row, centred vertically, with 4 dp below them
                // before the indicator line.
                Row(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    leadingIcon()
                    innerTextField()
                }
            }
        }
    )
}

/**
 * The form state lives here, not in the view model, so the view model only sees the ID and
 * password once the button's checks pass.
 */
@Composable
private fun RentaVikView(
    onLink: (String, String) -> Unit,
    onSignUp: () -> Unit
) {
    // Plain remember, not rememberSaveable, so the typed ID and password are cleared when the
    // activity is recreated.
    var id by remember { mutableStateOf(value = "") }
    var idColor by remember { mutableStateOf(value = colorPlaceholder) }
    var password by remember { mutableStateOf(value = "") }
    var passwordColor by remember { mutableStateOf(value = colorPlaceholder) }
    var showError by remember { mutableStateOf(value = false) }
    // 0 is only a placeholder. It is never shown, because showError and a real message resource
    // are always set together.
    var errorMessage by remember { mutableStateOf(value = 0) }

    // The dialog stays until dismissed. onDismiss only hides it and leaves errorMessage as it was.
    if (showError) {
        // Both cases use the same title resource. Only the subtitle changes between the missing-ID
        // and missing-password messages.
        CommonAlertDialogWithIcon(
            titleRes = R.string.points_toranoko_link_no_password_title,
            subtitleRes = errorMessage,
            iconRes = R.drawable.toranoko_error_info_small,
            textRes = R.string.button_ok,
            onDismiss = { showError = false }
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // verticalScroll lets the whole form scroll when it is taller than the available space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp)
        ) {
            // Instruction text at the top of the form, in the body style with the Oswald font and
            // a fixed 21 sp line height.
            Text(
                text = stringResource(id = R.string.points_toranoko_link_instruc1),
                modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                lineHeight = 21.sp,
                style = typography.body1.copy(fontFamily = fontFamilyOswald)
            )
            // ID field with a number keyboard and a done action. Its value is capped at 10
            // characters by the check below.
            CardViewWithEditText {
                EditText(
                    text = id,
                    onValueChange = {
                        if (it.length <= 10) {
                            id = it
                        }
                    },
                    label = R.string.points_toranoko_link_id,
                    textColor = idColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Only the label color changes with focus. The indicator line color
                            // comes from the interaction source.
                            idColor = if (it.isFocused) colorPrimary else colorPlaceholder
                        },
                    textStyle = TextStyle(
                        color = colorPlaceholder,
                        fontSize = 22.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = fontFamilyOswald,
                        lineHeight = 26.4.sp
                    ),
                    leadingIcon = LinkScreenComposables.loginIdIconLambda,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = colorInfo,
                        cursorColor = colorPrimary,
                        focusedIndicatorColor = colorPrimary,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            CardViewWithEditText {
                // Password field with no length cap. PasswordVisualTransformation shows each
                // character as '*', while password keeps the real text that is passed to onLink.
                EditText(
                    text = password,
                    onValueChange = { password = it },
                    label = R.string.points_toranoko_link_password,
                    textColor = passwordColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            passwordColor = if (it.isFocused) colorPrimary else colorPlaceholder
                        },
                    textStyle = TextStyle(
                        color = colorPlaceholder,
                        fontSize = 22.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = fontFamilyOswald,
                        lineHeight = 26.4.sp
                    ),
                    leadingIcon = LinkScreenComposables.passwordIconLambda,
                    visualTransformation = PasswordVisualTransformation('*'),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = colorInfo,
                        cursorColor = colorPrimary,
                        focusedIndicatorColor = colorPrimary,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // The checks run in order: with both fields filled the link starts, otherwise an empty
            // ID is reported first, so with both empty the dialog names the missing ID. Values are
            // passed as typed, with no trimming, so a password of only spaces counts as filled.
            Button(
                onClick = {
                    if (id.isNotEmpty() && password.isNotEmpty()) {
                        onLink(id, password)
                    } else if (id.isEmpty()) {
                        // showError and errorMessage are set in the same click handler, so the
                        // dialog opens already showing the matching message.
                        showError = true
                        errorMessage = R.string.points_toranoko_link_no_id_description
                    } else if (password.isEmpty()) {
                        showError = true
                        errorMessage = R.string.points_toranoko_link_no_password_description
                    }
                },
                modifier = Modifier
                    .padding(top = 40.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                // The link ID is expected to have exactly 10 characters
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorPrimary,
                    disabledBackgroundColor = colorDisabled
                ),
                content = LinkScreenComposables.submitButtonLambda
            )
            // Sign-up link, drawn as centred clickable text below the button.
            Text(
                text = stringResource(id = R.string.points_toranoko_link_sign_up),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Sign-up ignores the ID and password fields and needs no validation.
                        onSignUp()
                    },
                color = colorPrimary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = typography.body1
            )
            // Fixed space after the sign-up link at the end of the scrolling column.
            Spacer(modifier = Modifier.height(60.dp))
        }
    }
}
