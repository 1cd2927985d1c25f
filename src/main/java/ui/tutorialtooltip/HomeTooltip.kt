/*
 * Lays the tutorial tooltip over a clickable box that fills its parent, so the caller decides what
 * each kind of tap does. TutorialTooltipView draws the text and the button.
 */
package ui.tutorialtooltip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The tutorial tooltip over the home screen: a tap on its button calls onButtonClick, a tap anywhere else
 * calls onBackgroundClick.
 */
@Composable
fun HomeTooltip(onBackgroundClick: () -> Unit, onButtonClick: () -> Unit, tooltipDescription: String) {
    Box(modifier = Modifier.fillMaxSize().clickable { onBackgroundClick() }) {
        TutorialTooltipView(onTutorialTooltipButtonClick = onButtonClick, tutorialText = tooltipDescription)
    }
}
