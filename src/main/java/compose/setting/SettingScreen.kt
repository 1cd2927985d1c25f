/*
 * Builds the settings screen in Compose. SettingScreen collects state flows from
 * SettingScreenViewModel, runs logout and helpdesk side effects, and passes plain values and
 * callbacks to SettingScreenView. SettingScreenView renders the SettingsMenuItems list in a
 * LazyColumn and sends each PolicyType to an editable row, an arrow row, the logout row or a
 * spacer, with a banner as the last item. Tapping an editable row sets local picker state that
 * opens a number dialog. Confirming the dialog sends the value through onValueChange to
 * viewModel.updateUserField.
 */
package compose.setting

import app.theme.colorBackground
import app.theme.colorTextPrimary
import app.theme.fontFamilyNoto
import app.theme.typography
import android.app.Activity
import android.util.Range
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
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
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.profile2.Gender
import app.toolbar.BaseScreen
import app.toolbar.ErrorState
import logging.Logger
import app.soltavan.compose.startComposeScreen
import app.theme.SettingItemWithArrows
import bannerview.BannerView
import app.ui.picker.NumberPickerDialogScreenView
import app.util.openUrl
import app.util.openUrlInBrowser
import app.util.firstDecimalDigit
import banner.BannerModel
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.OnLifecycleEventCompose
import com.lordetro.moneystep.compose.WithActivity
import compose.setting.SettingScreenViewModel.SettingUIState as SettingUiState
import com.lordetro.moneystep.whitelabel.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Renders one tappable height, weight or gender row, and the caller decides what a tap does. Only
 * USER_HEIGHT gets rounded top corners and only USER_GENDER gets rounded bottom corners, so the
 * three rows look like one card only when height is listed first and gender last.
 */
@Composable
private fun SettingItemEditable(policyType: PolicyType, uiState: SettingUiState?, onClick: () -> Unit) {
    // The first editable item rounds the top corners, the last one the bottom corners
    val cornerTopStart = if (policyType == PolicyType.USER_HEIGHT) 16.dp else 0.dp
    val cornerTopEnd = if (policyType == PolicyType.USER_HEIGHT) 16.dp else 0.dp
    val cornerBottom = if (policyType == PolicyType.USER_GENDER) 16.dp else 0.dp

    // Compute the label with null-safe formatting
    val label = when (policyType) {
        // A null uiState or a null field gives "", and the value text below is then left blank.
        PolicyType.USER_HEIGHT -> uiState?.height?.toString() ?: ""
        PolicyType.USER_WEIGHT -> uiState?.weight?.toString() ?: ""
        PolicyType.USER_GENDER -> uiState?.gender?.japaneseName ?: ""
        else -> ""
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colorBackground,
        shape = RoundedCornerShape(
            topStart = cornerTopStart,
            topEnd = cornerTopEnd,
            bottomStart = cornerBottom,
            bottomEnd = cornerBottom
        ),
        elevation = 0.dp
    ) {
        Column(modifier = Modifier.clickable {
            onClick.invoke()
        }) {
            // Row: title, value and icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(policyType.backgroundColor)
            ) {
                Text(
                    text = stringResource(id = policyType.titleRes),
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = settingItemTextStyle()
                )

                // The weighted spacer takes all free width, which pushes the value text and icon
                // to the row's end.
                Spacer(modifier = Modifier.weight(1f))

                // With a non-empty label, the resolved formatRes string is a java format pattern
                // and label is its only argument. For example, a pattern containing %s with label
                // "170.5" puts "170.5" in place of %s.
                Text(
                    text = if (label.isEmpty()) "" else String.format(stringResource(id = policyType.formatRes ?: 0), label),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = typography.subtitle2
                )

                Image(
                    painter = painterResource(id = policyType.iconRes ?: 0),
                    contentDescription = stringResource(id = policyType.titleRes),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    }
}

/**
 * Renders the logout row as a single card rounded on all corners. Because clickable comes after
 * padding in the modifier chain, the 8/16 dp padding is outside the touch area. The tapped
 * PolicyType is passed back to onClick.
 */
@Composable
private fun SettingItemLogout(policyType: PolicyType, onClick: (PolicyType) -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colorBackground,
        shape = RoundedCornerShape(16.dp),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 8.dp,
                    bottom = 8.dp
                )
                .clickable {
                    onClick.invoke(policyType)
                }
        ) {
            // The icon is optional here, unlike in SettingItemEditable, so a type without iconRes
            // shows only its title.
            if (policyType.iconRes != null) {
                Image(
                    painter = painterResource(id = policyType.iconRes),
                    contentDescription = stringResource(id = policyType.titleRes),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            Text(
                text = stringResource(id = policyType.titleRes),
                style = settingItemTextStyle()
            )
        }
    }
}

/**
 * Setting screen with the user's height, weight and gender, helpdesk, device info,
 * logout and a banner. After logout the user is sent back to the launch screen.
 */
@Composable
fun SettingScreen(
    viewModel: SettingScreenViewModel = koinViewModel()
) {
    // The activity is needed later to set a result, finish the task, start the launch screen and
    // open urls.
    WithActivity { activity ->
        // Collect responses from the ViewModel state
        val uiState by viewModel.state.collectAsState()

        // Both values stay null until their flows emit. Collection is tied to the lifecycle, so it
        // pauses while the screen is below STARTED.
        val settingState by viewModel.settingState.collectAsStateWithLifecycle(null)
        val banner by viewModel.banner.collectAsStateWithLifecycle(null)

        // Load the screen data on create and recall the profile api after an error
        OnLifecycleEventCompose(LocalLifecycleOwner.current, onCreate = {
            viewModel.fetchBanner()
            Logger.log("OnLifecycleEventCompose onCreate Setting screen $uiState")
            if (uiState is ErrorState) {
                Logger.log("OnLifecycleEventCompose onCreate Setting screen recall profile api")
                // If the screen state is an ErrorState at creation, the profile is fetched again,
                // which can replace the error with data.
                viewModel.fetchProfileUserData()
            }
        })

        // Handle logout responses from the ViewModel
        LaunchedEffect(key1 = viewModel.logoutState) {
            // collectLatest cancels unfinished handling when a newer value arrives, and null
            // values are skipped. The order matters: local data is cleared first, then the
            // activity stack is closed, then the launch screen is started from the finishing
            // activity.
            viewModel.logoutState.collectLatest { loggedOut ->
                loggedOut?.let {
                    Logger.log("Setting screen logout api called $it")
                    // sign out -> local data clear karo -> launch screen par jaao
                    viewModel.removeLocalDataInCaseOfLogOut()
                    // finishAffinity closes this activity and the ones below it with the same
                    // affinity, so back navigation cannot return to the settings screen after
                    // logout.
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finishAffinity()
                    LaunchActivity.start(activity)
                }
            }
        }

        // Handle responses from the ViewModel for Helpdesk UI
        LaunchedEffect(key1 = viewModel.reportSupport) {
            // Only a non-empty url is opened, and only then is resetReportSupport called. An empty
            // string triggers neither the browser nor a reset.
            viewModel.reportSupport.collectLatest { url ->
                url?.let {
                    if (it.isNotEmpty()) {
                        Logger.log("SettingScreen helpdesk url $it")
                        openUrl(activity, it)
                        viewModel.resetReportSupport()
                    }
                }
            }
        }

        // Base screen composable
        BaseScreen(
            uiState,
            showToolbar = true,
            titleRes = R.string.home_setting_title,
            activity = activity,
            content = {
                Logger.log("profile $settingState")
                // Setting screen content
                SettingScreenView(
                    activity = activity,
                    uiState = settingState,
                    onValueChange = { value, settingItem ->
                        Logger.log("newValue $value")
                        viewModel.updateUserField(
                            value,
                            settingItem
                        )
                    },
                    banner = banner,
                    reportSupport = {
                        // help desk link
                        viewModel.fetchReportSupport()
                    },
                    onLogout = {
                        viewModel.callLogoutApi()
                    },
                    trackBanner = {
                        viewModel.trackBanner()
                    }
                )
            }
        )
    }
}

/**
 * Holds the picker state locally with remember, so it survives recomposition but not a
 * configuration change. Everything else comes in as parameters.
 */
@Composable
private fun SettingScreenView(
    activity: Activity,
    uiState: SettingUiState?,
    onValueChange: (Float, PolicyType) -> Unit,
    banner: BannerModel?,
    reportSupport: () -> Unit,
    onLogout: () -> Unit,
    trackBanner: () -> Unit
) {
    val settingItems = SettingsMenuItems.items
    var showPicker by remember { mutableStateOf(false) }
    var selectedPicker by remember { mutableStateOf(PolicyType.DEFAULT) }

    if (showPicker) {

        // Height and weight are truncated by toInt, so 170.7 gives 170, and their decimal part
        // goes to the dialog separately as initialFraction. Gender passes its id. Any missing
        // value becomes 0.
        val currentValue = when (selectedPicker) {
            PolicyType.USER_HEIGHT -> (uiState?.height?.toInt() ?: 0)
            PolicyType.USER_WEIGHT -> (uiState?.weight?.toInt() ?: 0)
            PolicyType.USER_GENDER -> uiState?.gender?.id ?: 0
            else -> 0
        }
        val valueRange = when (selectedPicker) {
            // android.util.Range is inclusive at both ends. The gender bounds go from 0 to the
            // last index of Gender.values(), so the picker treats gender ids as positions in that
            // enum.
            PolicyType.USER_HEIGHT -> Range(55, 300)
            PolicyType.USER_WEIGHT -> Range(2, 300)
            PolicyType.USER_GENDER -> Range(0, Gender.values().lastIndex)
            else -> Range(0, 0)
        }
        val initialFraction = when (selectedPicker) {
            PolicyType.USER_HEIGHT -> uiState?.height?.firstDecimalDigit() ?: 0
            PolicyType.USER_WEIGHT -> uiState?.weight?.firstDecimalDigit() ?: 0
            else -> 0
        }

        // Composed only while showPicker is true. Dismissing just hides the dialog. Confirming
        // first reports the Float value with selectedPicker, then hides the dialog.
        NumberPickerDialogScreenView(
            selectedPicker.titleRes,
            selectedPicker,
            currentValue,
            valueRange,
            initialFraction,
            onDismissDialog = {
                showPicker = false
            },
            onConfirmDialog = {
                onValueChange.invoke(it, selectedPicker)
                showPicker = false
            })
    }

    LazyColumn(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 16.dp)
            .fillMaxSize()
            .background(Color.Transparent),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
    ) {
        // Dispatches each menu entry by type. NONE draws a 16 dp gap between groups. Unhandled
        // types are logged and draw nothing.
        items(settingItems) { settingItem ->
            when (settingItem) {
                PolicyType.NONE -> {
                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                            .background(settingItem.backgroundColor)
                    )
                }

                PolicyType.USER_HEIGHT, PolicyType.USER_WEIGHT, PolicyType.USER_GENDER -> {
                    SettingItemEditable(settingItem, uiState) {
                        selectedPicker = settingItem
                        showPicker = true
                    }
                }

                PolicyType.HELPDESK, PolicyType.DEVICE_INFO -> {
                    // The arrow row hands back its item. DEVICE_INFO opens the terminal screen
                    // directly. HELPDESK only asks the ViewModel for a url, and that url arrives
                    // through the reportSupport collector in SettingScreen.
                    SettingItemWithArrows(settingItem) { item ->
                        when (item) {
                            PolicyType.DEVICE_INFO -> activity.startComposeScreen(
                                ComposeScreen.TERMINAL_SCREEN
                            )

                            PolicyType.HELPDESK -> reportSupport.invoke()

                            else -> {}
                        }
                    }
                }

                PolicyType.LOGOUT -> {
                    SettingItemLogout(settingItem) {
                        onLogout.invoke()
                    }
                }

                else -> {
                    Logger.log("non existing item")
                }
            }
        }

        // The banner is always the last list item. A click does nothing while banner is null.
        // Otherwise the click is tracked before its redirect url opens in the browser.
        item {
            BannerView(Modifier.fillMaxWidth(), banner, activity) {
                banner?.let {
                    Logger.log("On SettingScreen banner click, current url: ${it.redirectUrl}")
                    trackBanner.invoke()
                    activity.openUrlInBrowser(it.redirectUrl)
                }
            }
        }
    }
}

/**
 * Returns a new TextStyle on each call, shared by the editable and logout rows: primary text
 * color, Noto font at 14 sp with a 22 sp line height and regular weight 400.
 */
fun settingItemTextStyle() = TextStyle(
    color = colorTextPrimary,
    fontSize = 14.sp,
    lineHeight = 22.sp,
    fontFamily = fontFamilyNoto,
    fontWeight = FontWeight(400),
    letterSpacing = 0.14.sp,
)
