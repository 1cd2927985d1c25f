/*
 * Wraps a screen's content in a Scaffold whose top bar is one of three white, flat variants,
 * chosen by flags. A back-button bar shows a large title. An actions bar shows the logo with
 * optional help and notification buttons. Otherwise a short bar shows a small bold title. In the
 * title bars, titleString wins over the title resource. The content lambda is laid out below the
 * bar inside a Column.
 */
package app.toolbar

import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.fontFamilyOswald
import app.theme.typography
import com.lordetro.moneystep.whitelabel.R

/**
 * showBackButton is tested first, so when it is true showAppBarActions and every action flag are
 * ignored. showHelp and showNotification only take effect in the actions variant, and showBadge
 * further needs showNotification, because the dot sits inside the bell button. For example,
 * showAppBarActions = true with showBadge = true but showNotification = false draws the logo
 * alone.
 */
@Composable
fun ToolBarComposeView(
    @StringRes title: Int = 0,
    titleString: String? = null,
    showAppBarActions: Boolean = false,
    showBackButton: Boolean = false,
    showBadge: Boolean = false,
    showHelp: Boolean = false,
    showNotification: Boolean = false,
    onBackButtonTapped: () -> Unit,
    onHelp: (() -> Unit)? = null,
    onNotification: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The Scaffold measures the chosen top bar and hands its height to the content slot as
    // innerPadding. That padding keeps the caller's content from being drawn underneath the bar.
    Scaffold(
        topBar = {
            if (showBackButton) {
                // Show Back Button
                TopAppBar(
                    title = {
                        Text(
                            text = titleString ?: stringResource(title),
                            fontSize = 28.sp,
                            fontFamily = fontFamilyOswald,
                            style = typography.h6
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = onBackButtonTapped,
                            modifier = Modifier.padding(4.dp)
                        ) {
                            // onBackButtonTapped is a required parameter and is passed straight to
                            // the button, so the back tap always reaches the caller. The other
                            // actions are wrapped in null-safe lambdas instead.
                            Icon(
                                painter = painterResource(R.drawable.back_icon),
                                contentDescription = "Back Button",
                            )
                        }
                    },
                    backgroundColor = Color.White,
                    elevation = 0.dp
                )
            } else if (showAppBarActions) {
                // Show action or notification buttons
                TopAppBar(
                    title = {
                        Image(
                            painter = painterResource(R.drawable.app_logo),
                            contentDescription = "Toolbar Logo",
                            modifier = Modifier.width(85.dp)
                        )
                    },
                    actions = {
                        if (showHelp) {
                            // The button is shown whenever showHelp is true; with a null
                            // onHelp the tap does nothing.
                            IconButton(
                                onClick = { onHelp?.invoke() }
                            ) {
                                // The actions slot lays its children out in a row in declaration
                                // order, so the help button always precedes the bell when both are
                                // shown.
                                Icon(
                                    painter = painterResource(R.drawable.tutorial_icon),
                                    contentDescription = "Tutorial"
                                )
                            }
                        }
                        if (showNotification) {
                            // A null onNotification leaves the bell visible but inert, as with the
                            // first action.
                            IconButton(
                                onClick = { onNotification?.invoke() }
                            ) {
                                // The Box sizes itself to its largest child, the icon, and centers
                                // it. The badge is then aligned to that box's top-end corner, so
                                // the dot overlaps the bell's corner rather than pushing it aside.
                                Box(
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Like the titles, this description prefers titleString; with
                                    // neither a string nor a resource it has none.
                                    Icon(
                                        painter = painterResource(R.drawable.notification_bell_icon),
                                        contentDescription = titleString ?: title.takeIf { it != 0 }?.let { stringResource(it) }
                                    )
                                    // Show a badge dot over the notification icon
                                    if (showBadge) {
                                        // The 6.dp canvas is placed last in the Box, so it draws
                                        // over the icon.
                                        Canvas(
                                            modifier = Modifier
                                                .size(6.dp)
                                                .align(Alignment.TopEnd)
                                        ) {
                                            // With no radius or center given, drawCircle uses half
                                            // the smaller canvas side and the canvas center. That
                                            // makes a 3.dp-radius dot that fills the 6.dp square.
                                            drawCircle(color = Color.Red)
                                        }
                                    }
                                }
                            }
                        }
                    },
                    backgroundColor = Color.White,
                    elevation = 0.dp
                )
            } else {
                // No Buttons
                TopAppBar(
                    title = {
                        Text(
                            text = titleString ?: stringResource(title),
                            fontSize = 16.sp,
                            fontFamily = fontFamilyOswald,
                            fontWeight = FontWeight(600),
                            style = typography.h6
                        )
                    },
                    modifier = Modifier.height(28.dp),
                    backgroundColor = Color.White,
                    elevation = 0.dp
                )
            }
        },
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // Invoking content inside the Column stacks the caller's top-level children
                // vertically beneath the bar.
                content()
            }
        }
    )
}
