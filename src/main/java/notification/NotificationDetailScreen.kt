package notification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.toolbar.ToolbarCompose
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity

@Composable
fun NotificationDetailScreen(
    title: String,
    subtext: String
) {
    WithActivity {
        // Captured here because `this` inside the callback lambdas would not refer to the
        // activity.
        val activity = this
        ToolbarCompose(
            title = title,
            showCrossIconWithBackIcon = true,
            onBackCallback = {
                if (activity is ComposeActivity) {
                    activity.finishIfBackStackEmpty()
                }
            },
            contentLambda = { showNotificationNonClickableView(subtext) }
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
            style = AppTheme.typography.baseTextStyle
        )
    }
}

/**
 * Public entry point to the file-private composable.
 */
@Composable
fun showNotificationNonClickableView(text: String) = NotificationDetailScreenComp.NotificationNonClickableView(
    text
)
