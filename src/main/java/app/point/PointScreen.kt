/*
 * Renders the points tab from three view-model flows and reloads it whenever something elsewhere
 * may have changed the balance. PointScreen collects the flows, starts the first fetch, observes
 * the silent-notification LiveData while composed, and owns one activity-result launcher used by
 * the vendor and account-link entries. PointScreenView lays everything out as a single lazy list,
 * with PointTypeRow and VendorRow drawing single entries. All navigation leaves through that
 * launcher, so its result handler decides what to refetch on return.
 */
package app.point

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.soltavan.compose.ImageWithUrl
import app.theme.colorBackground
import app.theme.colorHint
import app.theme.colorNeutral
import app.theme.fontFamilyOswald
import app.theme.typography
import app.toolbar.BaseScreen
import app.util.formatIntWithCommas
import app.util.openUrlInBrowser
import bannerview.BannerView
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.ComposeScreen
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import invest.InvestItem
import org.koin.androidx.compose.koinViewModel

/**
 * The points tab: total and per-type balances, the transfer state, the partner vendors (a linked one
 * opens the exchange), the entry to link the partner point account, and the points banner.
 * Results 991 (exchange done) and 992 (account linked) and a silent "points granted" push reload it.
 */
@Composable
fun PointScreen(
    silentNotificationLiveData: MutableLiveData<Boolean>,
    onTransferFailedClick: () -> Unit,
    viewModel: PointScreenViewModelCompose = koinViewModel()
) {
    // WithActivity supplies the host activity. It is needed to build intents, to open the browser
    // and to reach MainActivity from the push observer.
    WithActivity { activity ->
        val state by viewModel.state.collectAsState()
        // The UI state is null until its first emission, and every reader below treats null as
        // empty: zero points, no rows, no transfer line, and vendor taps ignored.
        val uiState by viewModel.uiStateFlow.collectAsState(null)
        val banner by viewModel.bannerStateFlow.collectAsState()
        // The LiveData observer is tied to this lifecycle owner. Values are delivered only while
        // the owner is at least started, and the observer is dropped when the owner is destroyed.
        val lifecycleOwner = LocalLifecycleOwner.current
        // One launcher serves both the vendor and account-link entries. Results are matched on
        // resultCode alone, so any other code, including a plain cancel, changes nothing.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                // setInTransferState runs before fetchPoints, so the transfer flag is set before
                // the reload is started.
                991 -> {
                    viewModel.setInTransferState()
                    viewModel.fetchPoints()
                }
                // This code only reloads balances and leaves the transfer state alone.
                992 -> viewModel.fetchPoints()
            }
        }

        // Keyed on Unit, so points and banner are fetched once when the screen enters composition,
        // not on each recomposition. They fetch again only if the screen leaves and re-enters
        // composition.
        LaunchedEffect(Unit) {
            viewModel.fetchPoints()
            viewModel.fetchBanner()
        }
        // If the LiveData or the lifecycle owner changes, the old observer is removed before a new
        // one is added, so observers never pile up.
        DisposableEffect(silentNotificationLiveData, lifecycleOwner) {
            // Only a true value counts: it reloads points and, when the host is MainActivity,
            // resets its silent-notification observers. False or null is ignored.
            val observer = Observer<Boolean> { granted ->
                if (granted == true) {
                    viewModel.fetchPoints()
                    (activity as? MainActivity)?.resetSilentNotificationObservers()
                }
            }
            silentNotificationLiveData.observe(lifecycleOwner, observer)
            onDispose { silentNotificationLiveData.removeObserver(observer) }
        }

        BaseScreen(
            state = state,
            activity = activity,
            content = {
                PointScreenView(
                    uiState = uiState,
                    onTransferFailedClick = onTransferFailedClick,
                    onVendorClick = { vendor ->
                        uiState?.let { pointUiState ->
                            val item = InvestItem(
                                pointTypes = pointUiState.pointTypeWithValueList,
                                toolbarTitle = vendor.screenTitle,
                                vendorId = vendor.id,
                                vendorImageUrl = vendor.illustrationUrl
                            )
                            // The invest screen receives an InvestItem under the extra_invest_item
                            // key. It is built at tap time from the current point types and the
                            // vendor's title, id and image.
                            launcher.launch(
                                ComposeActivity.createIntent(activity, ComposeScreen.INVEST_POINTS, "extra_invest_item" to item)
                            )
                        }
                    },
                    onLinkAccountClick = {
                        launcher.launch(ComposeActivity.createIntent(activity, ComposeScreen.LINK_TORANOKO_EXPLAIN_SCREEN))
                    },
                    banner = {
                        BannerView(Modifier.fillMaxWidth().padding(top = 16.dp), banner, activity) {
                            banner?.let {
                                viewModel.trackBanner()
                                activity.openUrlInBrowser(it.redirectUrl)
                            }
                        }
                    }
                )
            }
        )
    }
}

@Composable
private fun PointScreenView(
    uiState: PointUiState?,
    onTransferFailedClick: () -> Unit,
    onVendorClick: (PointVendorWithInfo) -> Unit,
    onLinkAccountClick: () -> Unit,
    banner: @Composable () -> Unit
) {
    // Padding follows background, so the 16dp inset lies inside the coloured area and spaces the
    // whole list rather than each item.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorBackground)
            .padding(16.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), verticalAlignment = Alignment.Bottom) {
                Text(
                    text = (uiState?.points ?: 0).formatIntWithCommas(),
                    style = TextStyle(color = colorHint, fontSize = 28.sp, fontFamily = fontFamilyOswald)
                )
                Text(
                    text = stringResource(R.string.points_label),
                    modifier = Modifier.padding(start = 8.dp),
                    style = typography.subtitle2
                )
            }
        }
        // Only the two transfer states add a row. A null uiState or any other state adds none, so
        // the sections below move up.
        when (uiState?.transferState) {
            TransferState.IN_TRANSFER -> item {
                Text(
                    text = stringResource(R.string.points_transfer_in_progress),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = colorNeutral,
                    style = typography.subtitle2
                )
            }
            TransferState.IN_TRANSFER_FAILED -> item {
                // The whole failed-transfer block is one tap target forwarding to
                // onTransferFailedClick. What it draws comes from a shared composable lambda.
                Column(modifier = Modifier.padding(bottom = 16.dp).clickable { onTransferFailedClick() }) {
                    PointScreenSingletons.investFailedDialogLambda()
                }
            }
            else -> {}
        }
        item(content = PointScreenSingletons.pointInvestTitleLambda)
        items(uiState?.pointTypeWithValueList ?: emptyList()) { pointType ->
            PointTypeRow(pointType)
        }
        item(content = PointScreenSingletons.allVendorsTitleLambda)
        // Each row forwards to onVendorClick, but VendorRow enables the tap only for linked
        // vendors.
        items(uiState?.vendorListUi ?: emptyList()) { vendor ->
            VendorRow(vendor) { onVendorClick(vendor) }
        }
        item {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).clickable { onLinkAccountClick() },
                shape = RoundedCornerShape(16.dp)
            ) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.icon_user_link_toranoko),
                        contentDescription = stringResource(R.string.points_toranoko_link_title),
                        modifier = Modifier.padding(end = 8.dp)
                    )
                    Text(text = stringResource(R.string.points_toranoko_link_title), color = colorHint, style = typography.subtitle2)
                }
            }
        }
        item { banner() }
    }
}

@Composable
private fun PointTypeRow(pointType: PointType) {
    // The weighted spacer absorbs the free width, pushing the amount to the right edge of the
    // full-width row.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // ImageWithUrl uses resourceId for both placeholder and error, so the walking drawable
        // shows while the icon loads and if it fails.
        ImageWithUrl(
            modifier = Modifier.size(24.dp).padding(end = 4.dp),
            url = pointType.iconUrl,
            resourceId = R.drawable.icon_walking,
            description = pointType.title
        )
        Text(text = pointType.title, modifier = Modifier.padding(start = 8.dp), color = colorHint, style = typography.subtitle2)
        Spacer(modifier = Modifier.weight(1f))
        // The comma-formatted amount is substituted into the point_label_with_value format string.
        // String.format without a locale argument uses the default locale.
        Text(
            text = String.format(stringResource(R.string.point_label_with_value), pointType.points.formatIntWithCommas()),
            color = colorHint,
            style = typography.subtitle2
        )
    }
}

@Composable
private fun VendorRow(vendor: PointVendorWithInfo, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(enabled = vendor.isLinked) { onClick() },
        shape = RoundedCornerShape(16.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            ImageWithUrl(
                modifier = Modifier.size(40.dp),
                url = vendor.iconUrl,
                resourceId = R.drawable.img_point_invest_toranoko,
                description = vendor.itemTitle
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(text = vendor.itemTitle, color = colorHint, style = typography.subtitle2)
                // This colour is the one visual difference the row draws between linked and
                // unlinked vendors. An unlinked row stays visible but ignores taps.
                Text(text = vendor.screenTitle, color = if (vendor.isLinked) colorHint else colorNeutral, style = typography.subtitle2)
            }
        }
    }
}
