/*
 * Shows the device's terminal details: a card with the device ID and its copy controls, cards for
 * the login vendor, the link ID and the app version, then links to the terms and the data policy.
 * TerminalInfoScreen collects two flows from the view model and wraps the page in BaseScreen for
 * the toolbar, loading overlay and error alert. It keeps the copy-dialog flags as remembered local
 * state. TerminalInfoView and the item composables below it only render the values they receive
 * and pass taps upward through callbacks. A copy runs from the tapped card through onCopyId to
 * copyToClipboard, then sets the flag that shows the confirmation dialog.
 */
package app.terminalinfo

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.toolbar.BaseScreen
import app.theme.TerminalLinkItemView
import app.theme.colorHint
import app.soltavan.compose.CommonAlertDialogWithIcon
import app.soltavan.compose.CommonCardView
import app.soltavan.compose.CommonRedFilledButton
import compose.setting.PolicyType
import app.util.openUrl
import org.koin.androidx.compose.koinViewModel

/**
 * The default parameter resolves the view model through Koin's koinViewModel, so callers need not
 * pass one; an explicit argument replaces that lookup.
 */
@Composable
fun TerminalInfoScreen (
    viewModel: TerminalInfoViewModelCompose = koinViewModel(),
) {
    // Everything runs inside WithActivity so the activity it supplies can go to BaseScreen for
    // back and error handling, to copyToClipboard for the system clipboard, and to openUrl for the
    // two links.
    WithActivity { activity ->

        val state             by viewModel.state.collectAsState()
        // screenState stops collecting while the lifecycle is below STARTED. state keeps collecting for
        // as long as this composable stays in composition.
        val screenState             by viewModel.screenState.collectAsStateWithLifecycle()
        // Remembered so the same host survives recomposition; this is the instance the Scaffold's
        // SnackbarHost is bound to below.
        val snackbarHostState = remember { SnackbarHostState() }
        var showSnackbar by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Drives the confirmation dialog at the top of the Box: set right after a copy, cleared by
        // the dialog's dismiss.
        var showCopiedDialog by remember { mutableStateOf(false) }

        // ダイアログの文言切り替え（true: 端末ID）
        var isTerminalIdDialog  by remember { mutableStateOf(true)  }

        val popup = stringResource(R.string.settings_terminal_snackbar_description)

        // BaseScreen draws the toolbar with the back button and title around this content, then
        // adds whatever loading overlay or error alert the collected state calls for.
        BaseScreen(
            state = state, showToolbar = true,
            showBackButton = true,
            titleRes = R.string.settings_title_terminal_information,
            activity = activity,
        ) {
            // The Scaffold lives inside BaseScreen only to host the snackbar. Its innerPadding is
            // applied so content stays clear of that host.
            Scaffold(
                snackbarHost = {
                    SnackbarHost(hostState = snackbarHostState, snackbar = { Snackbar(it) })
                },
            ) { innerPadding ->
                Box(modifier = Modifier.padding(innerPadding)) {
                    if (showCopiedDialog) {
                        // The same dialog slot serves two messages. isTerminalIdDialog picks the title and
                        // body as a pair, so both branches must change together.
                        val titleRes = if (isTerminalIdDialog) R.string.settings_title_terminal_dialog_title else R.string.settings_title_priority_id
                        val bodyRes = if (isTerminalIdDialog) R.string.settings_title_terminal_dialog_body else R.string.settings_title_priority_dialog_body
                        // Dismissing only clears showCopiedDialog. The next successful copy shows
                        // the dialog again.
                        CommonAlertDialogWithIcon(titleRes = titleRes, subtitleRes = bodyRes, iconRes = R.drawable.ic_ok, textRes = R.string.button_ok, onDismiss = { showCopiedDialog = false })
                    }
                    // The three values are passed as they are, nulls included, and
                    // TerminalInfoView decides how a null is shown. The policy and terms callbacks
                    // each open a fixed address through openUrl with this activity.
                    TerminalInfoView(
                        screenState.deviceId,
                        screenState.currentVendor,
                        screenState.toranokoId,
                        onCopyId = {
                            if (!showSnackbar) {
                                // Copy and the confirmation dialog run only while showSnackbar is
                                // false. The text is written to the clipboard before the dialog
                                // flag is set, so the dialog always follows a completed copy.
                                copyToClipboard(activity, R.string.settings_title_terminal_id, it)
                                // Changing this remembered flag recomposes the screen, and the
                                // if-block above then emits the dialog.
                                showCopiedDialog = true
                            }
                        },
                        onPolicyClick = {
                            openUrl(
                                activity,
                                "https://app.example/privacy-policy"
                            )
                        },
                        onTermsClick = {
                            openUrl(
                                activity,
                                "https://app.example/terms-of-use"
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Holds no state besides the scroll position and only reports taps through its callbacks. A null
 * vendor or link ID is turned into an empty string for display, while the device ID is passed on
 * as nullable so its card can disable the button.
 */
@Composable
private fun TerminalInfoView(
    deviceId: String?,
    currentVendor: String?,
    toranokoId: String?,
    onCopyId: (String) -> Unit,
    onPolicyClick: () -> Unit,
    onTermsClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // Scrolling sits on the Column inside a full-height Box, so content taller than the screen
        // scrolls instead of being clipped.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // 端末ID
            TerminalInfoItem(deviceId) {
                // A null device ID makes both copy controls do nothing. onCopyId only ever
                // receives a non-null value, so copyToClipboard never gets null text.
                if (it != null) onCopyId(it)
            }

            // ログイン業者
            TerminalInfoMiniCardView(R.string.setting_terminal_login_vendor, currentVendor ?: "")

            // Like the vendor card, this card is always shown; a null ID leaves its title with an
            // empty value beside it.
            TerminalInfoMiniCardView(R.string.points_toranoko_link_id, toranokoId ?: "")

            // バージョン
            val versionText = String.format(
                stringResource(id = R.string.setting_title_version, "1.1.1", "93")
            )
            // The version text comes from a format resource filled with fixed arguments. It does
            // not read the installed package version.
            TerminalInfoMiniCardView(R.string.setting_terminal_current_version, versionText)

            // The flags follow screen order: the first row gets isTop and the last gets isBottom.
            // Reordering the rows means swapping the flags too.
            TerminalLinkItemView(isTop = true, item = PolicyType.TERMS_OF_SERVICE) { onTermsClick() }
            // The rows get only a position flag and a PolicyType; their click lambdas just forward
            // to the screen's callbacks.
            TerminalLinkItemView(isBottom = true, item = PolicyType.USER_DATA_POLICY) { onPolicyClick() }
        }
    }
}

/**
 * The opt-in covers the clickable Surface overload used for the ID row, which Material marks as
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TerminalInfoItem(id: String?, onCopy: (String?) -> Unit) {
    // Lays out, top to bottom, a header with icon and title, the tappable ID row, a subtitle, the
    // copy button and a closing spacer. Both copy paths call onCopy with the same id.
    CommonCardView(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {

            // Header row; its bottom padding separates it from the ID row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                // The icon uses the same string resource as the title next to it for its content
                // description.
                Image(
                    painter = painterResource(id = R.drawable.image_red_square),
                    contentDescription = stringResource(id = R.string.settings_title_terminal_information_title),
                    modifier = Modifier.padding(end = 8.dp),
                )
                // Centering on the row's vertical axis keeps the title level with the icon
                // whatever their heights.
                Text(
                    text = stringResource(id = R.string.settings_title_terminal_information_title),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 19.84.sp,
                        fontWeight = FontWeight(700),
                        color = colorHint,
                        letterSpacing = 0.32.sp,
                    )
                )
            }
            // The whole ID row is tappable and does the same as the button below it. Both pass the
            // raw, possibly null, id to onCopy.
            Surface(
                onClick     = { onCopy(id) },
                modifier    = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                shape       = RoundedCornerShape(16.dp),
                color       = Color.White,
            ) {
                // Arrangement.Center centers the ID text and the copy icon together as one group
                // across the full width; the vertical padding only adds height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp),horizontalArrangement = Arrangement.Center
                ) {
                    // A null id is shown as an empty line. The copy icon still appears beside it.
                    Text(
                        id ?: "",
                        modifier = Modifier.padding(end = 4.dp),
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 21.56.sp,
                            color = colorHint
                        )
                    )
                    // The description is a fixed literal rather than a string resource, so it does
                    // not follow the app's localization.
                    Image(painter = painterResource(id = R.drawable.icon_copy_terminal_id), contentDescription = "コピー")
                }
            }
            // Sits between the ID row and the button; fillMaxWidth lets wrapped lines use the
            // card's full inner width.
            Text(
                text = stringResource(id = R.string.setting_terminal_info_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                style = TextStyle(
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(400),
                    color = colorHint,
                    letterSpacing = 0.12.sp,
                )
            )
            // Disabled while id is null. The tappable ID row above has no such guard, so a null
            // can still reach onCopy from there and is then dropped by the check in
            // TerminalInfoView.
            CommonRedFilledButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = id != null,
                text = R.string.settings_title_terminal_information_btn_copy,
                onClick = { onCopy(id) },
            )
            // Added to the Column's own 16dp padding, this leaves 32dp below the button inside the
            // card.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * This replaces whatever is on the clipboard. The string resource becomes the clip label, and the
 * ID is copied as plain text.
 */
private fun copyToClipboard(activity: android.app.Activity, labelRes: Int, text: String) {
    // getSystemService returns Any, so the cast is needed to reach setPrimaryClip.
    val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    // The label is read from the resource at copy time; the text goes into the clip unchanged.
    val clip = android.content.ClipData.newPlainText(activity.getString(labelRes), text)
    clipboard.setPrimaryClip(clip)
}

/**
 * One-row card with the title at the start and the value pushed to the end, used for the vendor,
 * link ID and version rows.
 */
@Composable
private fun TerminalInfoMiniCardView(
    @StringRes title: Int,
    value: String,
) {
    // Top and bottom padding are applied outside the card. Consecutive mini cards therefore get
    // 32dp between them.
    CommonCardView(modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // The title keeps its natural width; the weighted spacer after it absorbs what is
            // left.
            Text(
                text = stringResource(id = title),
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight(400),
                    color = colorHint,
                    letterSpacing = 0.14.sp,
                )
            )
            // The weighted spacer takes the leftover width. This pushes the value to the end edge
            // whatever the title length.
            Spacer(modifier = Modifier.weight(1f))
            // TextAlign.End only matters when a long value wraps onto several lines; a single line
            // already sits at the end because of the spacer.
            Text(
                text = value,
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Normal,
                    color = colorHint,
                    letterSpacing = 0.32.sp,
                    textAlign = TextAlign.End
                ),
            )
        }
    }
}
