/*
 * Shows a notification's detail page. A toolbar carries the notification title, and below it the
 * subtext appears as padded, non-clickable body text. The back button asks the hosting activity to
 * finish only when it is a ComposeActivity, and only if its back stack is empty.
 */
package notification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.baseTextStyle
import app.toolbar.ToolBarComposeView
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity

@Composable
fun NotificationDetailScreen(
    title: String,
    subtext: String
) {
    WithActivity { activity ->
        ToolBarComposeView(
            titleString = title,
            showBackButton = true,
            onBackButtonTapped = {
                if (activity is ComposeActivity) {
                    // For any other activity type, the back tap does nothing.
                    activity.finishIfBackStackEmpty()
                }
            },
            content = { showNotificationNonClickableView(subtext) }
        )
    }
}

//namespace dedicated to private componsables
private object NotificationDetailScreenComp {

    @Composable
    fun NotificationNonClickableView(text: String) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 40.dp,
                    end = 16.dp
                ),
            text = text,
            style = baseTextStyle
        )
    }
}

/**
 * Top-level entry point that lets the toolbar content reach the private
 * NotificationDetailScreenComp object.
 */
@Composable
fun showNotificationNonClickableView(text: String) = NotificationDetailScreenComp.NotificationNonClickableView(
    text
)
