/*
 * Supplies the left and right chevron icons as composable lambdas held in one object, so the same
 * lambda instances are reused wherever an icon slot takes them.
 */
package app.calendar

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lordetro.moneystep.whitelabel.R

internal object CalendarScreenSingletons {
    val chevronLeftLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_chevron_ms_left),
            contentDescription = "Left",
        )
    }

    val chevronRightLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_chevron_ms_right),
            contentDescription = "Right",
        )
    }
}
