/*
 * Keeps the home toolbar's slot contents as top-level composable lambdas: a tutorial icon, a back
 * arrow, a row with the logo and a two-part title, and an empty placeholder. Each val is
 * initialized once, so every caller shares the same lambda instance.
 */
package app.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.soltavan.compose.MultiStyleText
import app.theme.colorBorder
import app.theme.colorHint
import com.lordetro.moneystep.whitelabel.R

/**
 * Draws the tutorial drawable as an icon, with the tutorial tooltip string as its accessibility
 * description.
 */
val tutorialIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_tutorial),
        contentDescription = stringResource(id = R.string.home_tutorial_tooltip_description)
    )
}

val backIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back"
    )
}

val toolbarTitleContent: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.padding(end = 4.dp),
            painter = painterResource(id = R.drawable.icon_home_aruitoku_logo),
            contentDescription = stringResource(id = R.string.home_screen_toolbar_title_1)
        )
        // Receives the two title strings, each followed by its colour: colorBorder for the first
        // part and colorHint for the second.
        MultiStyleText(
            stringResource(id = R.string.home_screen_toolbar_title_1), colorBorder,
            stringResource(id = R.string.home_screen_toolbar_title_2), colorHint
        )
    }
}

/**
 * Draws nothing, for a slot that must be given some content.
 */
val placeholderContent: @Composable () -> Unit = {}
