package ui.tutorialtooltip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The tutorial tooltip over the home screen: a tap on its button calls onOut, a tap anywhere else
 * calls onIn.
 */
@Composable
fun HomeTooltip(onIn: () -> Unit, onOut: () -> Unit, tooltipDescription: String) {
    Box(modifier = Modifier.fillMaxSize().clickable { onIn() }) {
        TutorialTooltipView(onTutorialTooltipButtonClick = onOut, tutorialText = tooltipDescription)
    }
}
