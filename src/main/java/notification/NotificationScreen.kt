/*
 * Shows a notification list inside a toolbar-hosting base screen, fed by three flows from a
 * Koin-supplied view model. NotificationScreen collects the toolbar state, the notice list and the
 * unread ids. NotificationView lays the notices out in a lazy column inside a rounded surface, or
 * shows EmptyView when the list is empty, and NotificationItemView draws one row. A tap passes the
 * Notice back up to the screen, which marks it read and, inside a ComposeActivity, navigates and
 * stores the notice's date and content in saved state.
 */
package notification

import app.toolbar.BaseScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.theme.colorDanger
import app.theme.colorDivider
import app.theme.baseTextStyle
import notice2.Notice
import org.koin.androidx.compose.koinViewModel

@Composable
fun NotificationScreen(
    viewModel: NotificationViewModelCompose = koinViewModel()
) {
    WithActivity { activity ->
        val toolbarState by viewModel.state.collectAsState()
        // With a null start value, the body stays blank until the flow first emits, instead of
        // flashing the empty message.
        val notificationList by viewModel.notices.collectAsStateWithLifecycle(initialValue = null)
        // A null value is replaced by an empty list below, so every notice is drawn as read until
        // this flow emits.
        val unreadIds by viewModel.unreadNoticeIds.collectAsStateWithLifecycle(initialValue = null)
        BaseScreen(
            state = toolbarState,
            showToolbar = true,
            showBackButton = true,
            titleRes = R.string.settings_title_notice,
            activity = activity
        ) {
            // A null list draws nothing, but an emitted empty list reaches NotificationView and
            // shows EmptyView.
            notificationList?.let { notices ->
                NotificationView(notices, unreadIds ?: ArrayList(), onClick = {
                    viewModel.markNoticeRead(it.id)
                    if (activity is ComposeActivity) {
                        // Navigation runs before the two writes, so they go on whichever back
                        // stack entry is current once navigateWithData returns.
                        activity.navigateWithData("NOTICE_ITEM")
                        // The safe calls skip a write when there is no nav controller or current
                        // entry, and the keys must match what the destination reads.
                        activity.navController?.currentBackStackEntry?.savedStateHandle
                            ?.set("dateTitle", it.date)
                        activity.navController?.currentBackStackEntry?.savedStateHandle
                            ?.set("textwithurl", it.content)
                    }
                })
            }
        }

    }

}

/**
 * Full-width, centred message drawn 20dp below the top, used as the list's only item when there
 * are no notices.
 */
@Composable
fun EmptyView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Text(
            text = stringResource(id = R.string.settings_title_notice_no_items),
            modifier = Modifier.fillMaxWidth(),
            style = baseTextStyle,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws one tappable row: an optional unread dot, the date and subject, a chevron and an optional
 * divider below.
 */
@Composable
private fun NotificationItemView(
    item: Notice,
    isUnread: Boolean,
    showDivider: Boolean,
    onClick: (Notice) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .clickable { onClick(item) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read rows have no dot, so their text starts further left than on unread rows.
        if (isUnread) {
            // Filled dot in front of an unread notice
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
                    .drawBehind {
                        // A full 360 degree sweep with useCenter fills a disc, and its 16f size is
                        // in pixels, not dp like the box.
                        drawArc(
                            color = colorDanger,
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = true,
                            size = size.copy(width = 16f, height = 16f)
                        )
                    }
            )
        }
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Row {
                Column {
                    // A null date gives an empty line; otherwise the resource is formatted with
                    // the year, the month number and the day as three separate arguments.
                    val dateString = item.date?.let {
                        stringResource(
                            R.string.notification_item_toolbar, it.year, it.monthValue, it.dayOfMonth
                        )
                    } ?: ""
                    // Unread rows use the base style, while read rows are greyed with the divider
                    // colour; the subject below follows the same rule.
                    Text(
                        text = dateString,
                        modifier = Modifier
                            .padding(bottom = 8.dp),
                        style = if (isUnread) {
                            baseTextStyle
                        } else {
                            baseTextStyle.copy(color = colorDivider)
                        },
                        fontSize = 10.sp
                    )
                    Text(
                        text = item.subject ?: "",
                        modifier = Modifier
                            .padding(bottom = 10.dp),
                        style = if (isUnread) {
                            baseTextStyle
                        } else {
                            baseTextStyle.copy(color = colorDivider)
                        },
                        fontSize = 12.sp
                    )
                }
                // The weighted spacer takes the spare width, which pushes the chevron to the row's
                // end.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.icon_chevron_left),
                    contentDescription = item.subject,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically),
                    tint = colorDivider
                )
            }
            if (showDivider) {
                Divider(
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = colorDivider,
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * Wraps the list in a padded, rounded surface, and turns the unread id list into a per-row flag.
 */
@Composable
private fun NotificationView(
    notificationList: List<Notice>,
    unreadIds: List<String>,
    onClick: (Notice) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(16.dp)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
        ) {
            if (notificationList.isNotEmpty()) {
                // Only the last row gets no divider: with three notices, positions 0 and 1 are
                // below lastIndex 2 and get one, and position 2 does not.
                itemsIndexed(notificationList) { position, item ->
                    NotificationItemView(
                        item = item,
                        isUnread = unreadIds.isNotEmpty() && unreadIds.contains(item.id),
                        showDivider = position < notificationList.lastIndex,
                        onClick = { onClick(it) }
                    )
                }
            } else {
                // The empty message is a single lazy item, so it sits inside the same rounded
                // surface as the notices would.
                item { EmptyView() }
            }
        }
    }
}
