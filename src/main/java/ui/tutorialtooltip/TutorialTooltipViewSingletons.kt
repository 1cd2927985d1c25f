/*
 * Holds the content of the tutorial button's icon. Because the lambda is stored in an object, its
 * instance is created once and reused on every composition.
 */
package ui.tutorialtooltip

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.colorIcon
import com.lordetro.moneystep.whitelabel.R

internal object TutorialTooltipViewSingletons {

    /**
     * Draws the tutorial drawable with a localized description and tints it colorIcon. The plain
     * Modifier lets the surrounding IconButton set its size.
     */
    val tutorialIconContent: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_tutorial),
                contentDescription = stringResource(R.string.home_tutorial_tooltip_description),
                modifier = Modifier,
                tint = colorIcon,
            )
        }
}
