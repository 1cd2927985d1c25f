/*
 * Builds the login screen, which lists vendors as tappable rows that open each vendor's login page
 * in the browser, then handles the browser's return through a stored deep link. On start, that
 * link either cancels the login or supplies vendor_id and code to loginWithMufg. The resulting
 * loginResponse sends NEW users to registration and restarts the main activity for ACTIVE ones. On
 * create, a QR-code vendor id opens that vendor's login URL, but only while no vendor is selected
 * yet. LoginScreenView lays out the vendor rows and bulletin text, and VendorItem draws one row.
 */
package app.login.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import db.BulletinInfoTextView
import logging.Logger
import app.theme.colorHighlight
import app.theme.colorInfo
import app.theme.fontFamilyNoto
import app.toolbar.BaseScreen
import app.soltavan.compose.ImageWithUrl
import app.soltavan.compose.DeviceInfo
import app.util.restartMainActivity
import app.util.openUrl
import app.util.logoUrl
import app.util.loginUrl
import com.lordetro.moneystep.MoneyStepApplication
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.OnLifecycleEventCompose
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.compose.login.LoginActivityCompose
import com.lordetro.moneystep.features.auth.data.api.VendorResponse
import com.lordetro.moneystep.whitelabel.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun LoginScreen(
    isAutoLogin: Boolean = false,
    qrCodeVendorId: String? = null,
    viewModel: LoginViewModelCompose = koinViewModel(),
) {
    WithActivity { activity ->
        val uiState by viewModel.state.collectAsState()
        // The initial value is null until the flow emits, and the login effect below skips null.
        val loginResponse by viewModel.loginResponse.collectAsStateWithLifecycle(null)
        val vendorList by viewModel.vendorList.collectAsStateWithLifecycle(null)
        val loading by viewModel.loading.collectAsStateWithLifecycle()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Computed once and kept across recompositions; it is handed down as each vendor row's
        // userAgent.
        val userAgent = remember {
            mutableStateOf(DeviceInfo.describeSystem(activity))
        }

        // Does nothing unless the host is a LoginActivityCompose. Otherwise it starts the register
        // screen with no transition animation and finishes this activity, so Back does not return
        // to login.
        fun openRegister() {
            if (activity is LoginActivityCompose) {
                activity.startActivity(
                    ComposeActivity.createIntent(
                        activity,
                        ComposeScreen.REGISTER
                    )
                )
                activity.overridePendingTransition(0, 0)
                activity.finish()
            }
        }

        // Restarts on every change of loading. Comparing with false instead of using !loading
        // means only an explicit false opens registration.
        LaunchedEffect(loading) {
            if (loading == false) openRegister()
        }

        // Runs whenever loginResponse changes. userState "NEW" opens registration and "ACTIVE"
        // restarts the main activity with isAutoLogin; any other state is only logged.
        // resetLoginResponse is called in every non-null case after routing.
        LaunchedEffect(loginResponse) {
            loginResponse?.let {
                Logger.log("examplebank response $it")
                if (it.userState == "NEW")
                    openRegister()
                else if (it.userState == "ACTIVE")
                    restartMainActivity(activity, isAutoLogin)
                viewModel.resetLoginResponse()
            }
        }

        OnLifecycleEventCompose(
            lifecycleOwner, onCreate = {
                viewModel.initScreen()
                // Open the selected vendor if the deep link is from QR code
                qrCodeVendorId?.let { vendorId ->
                    if (viewModel.selectedVendorIdFlow.value == null) {
                        // Selecting the vendor first means a later onCreate takes the else branch
                        // and does not open the browser again for the same QR code.
                        viewModel.selectVendor(vendorId)
                        val loginUrl = loginUrl(vendorId)
                        Logger.log("LoginScreen vendor login url from qr code: $loginUrl")
                        openUrl(activity, loginUrl)
                    } else
                        Logger.log("LoginScreen vendor login url from qr code already opened ${viewModel.selectedVendorIdFlow}")
                }
            }, onStart = {
                Logger.log("oncreate call login API if deeplink received, if not call vendor list")
                val app = MoneyStepApplication
                if (app.deeplinkUri != null) {
                    // Copied to a local because a property of another object cannot be smart-cast;
                    // the second null check is made on this copy.
                    val deeplinkUri = app.deeplinkUri
                    if (deeplinkUri != null) {
                        // Any link whose text contains /auth/login-cancel counts as a cancel. The
                        // link is cleared and no login call is made.
                        if (deeplinkUri.toString().contains("/auth/login-cancel")) {
                            Logger.log("LoginScreen login cancelled")
                            app.clear()
                        } else {
                            val vendorId = deeplinkUri.getQueryParameter("vendor_id")
                            val code = deeplinkUri.getQueryParameter("code")
                            Logger.log("vendor id $vendorId")
                            // The code is masked in the log and only its presence is recorded.
                            Logger.log("code ${if (code == null) null else "***"}")
                            // Cleared before the login call, so a later onStart that checks
                            // app.deeplinkUri does not submit the same code again.
                            app.clear()
                            // A missing vendor_id or code is sent as an empty string rather than
                            // skipping the call.
                            viewModel.loginWithMufg(vendorId ?: "", code ?: "")
                        }
                    }
                }
            })
        // Vendor taps build a login URL from the vendor id before opening it, while bulletin links
        // are opened exactly as given.
        BaseScreen(uiState, showToolbar = false, activity = activity, content = {
            LoginScreenView(vendorList, userAgent.value, { vendorId ->
                val loginUrl = loginUrl(vendorId)
                Logger.log("LoginScreen vendor login url: $loginUrl")
                openUrl(activity, loginUrl)
            }, linkClick = { link ->
                openUrl(activity, link)
            })
        })
        BackHandler {
            // Back finishes this activity and those below it with the same affinity, instead of
            // navigating to an earlier screen.
            activity.finishAffinity()
        }
    }
}

@Composable
private fun LoginScreenView(
    vendors: List<VendorResponse>?,
    userAgent: String,
    onVendorSelected: (String) -> Unit,
    linkClick: (String) -> Unit,
) {
    // The weight(1f) on the list takes all height the bulletin text leaves, which keeps the
    // bulletin at the bottom while the list scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorInfo)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Spacer(modifier = Modifier.height(32.dp))
            }
            // While vendors is null the list shows only the two spacers.
            vendors?.let {
                items(vendors.size) {
                    // A hidden vendor still takes an item index but draws nothing, so it adds
                    // neither the row nor its 10.dp bottom gap.
                    if (vendors[it].isVisible)
                        VendorItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp),
                            vendor = vendors[it],
                            userAgent = userAgent
                        ) { vendor ->
                            onVendorSelected.invoke(vendor.id)
                        }
                }
            }
            item {
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
        // The four info strings are shown in this fixed order. Each link pair maps a link label to
        // the URL passed to linkClick when it is tapped.
        BulletinInfoTextView(
            bulletinTextList = listOf(
                stringResource(R.string.onboard_screen_welcome_info_first),
                stringResource(R.string.onboard_screen_welcome_info_second),
                stringResource(R.string.login_screen_third_info),
                stringResource(R.string.onboard_screen_welcome_info_third),
            ),
            links = listOf(
                Pair(
                    stringResource(R.string.money_canvas_link),
                    "https://bank.example/lp/first-step/"
                )
            )
        ) {
            linkClick.invoke(it)
        }
    }
}

/**
 * The opt-in is needed for the Surface overload that takes onClick. The composable draws one
 * pill-shaped clickable row and reports the whole VendorResponse to onSelected.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun VendorItem(modifier: Modifier = Modifier, vendor: VendorResponse, userAgent: String, onSelected: (vendor: VendorResponse) -> Unit) {
    Surface(modifier = modifier, shape = RoundedCornerShape(56.dp), color = colorHighlight,
        onClick = { onSelected(vendor) }) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            // The logo is a 40.dp circle fetched from logoUrl(vendor.id) with the given userAgent.
            // A local drawable is also passed, and vendor.name is used as its description.
            ImageWithUrl(Modifier.align(Alignment.CenterVertically).size(40.dp).clip(CircleShape), url = logoUrl(vendor.id), resourceId = R.drawable.image_red_square, description = vendor.name, userAgent = userAgent)
            // A null loginText shows as empty text, so a vendor without one still gets a tappable
            // row holding only its logo.
            Text(
                modifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp),
                text = vendor.loginText.orEmpty(),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamilyNoto,
                    letterSpacing = 0.16F.sp,
                    lineHeight = 14.sp,
                ),
            )
        }
    }
}
