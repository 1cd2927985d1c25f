/*
 * Draws a tutorial hint made of a round black icon button at the top left, a small ringed dot and
 * a short vertical line beneath it, and a white text box below that bobs up and down.
 * TutorialTooltipView builds the layout and passes its button clicks to the caller's lambda.
 * AnimatedTutorialToastView adds the looping vertical offset to TutorialToastView. The only state
 * is the animation's transition.
 */
package ui.tutorialtooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.fontFamilyNoto
import app.theme.typography

/**
 * Wraps TutorialToastView and moves it vertically without changing its size in the layout.
 */
@Composable
fun AnimatedTutorialToastView(modifier: Modifier = Modifier, description: String) {

    // Moves the toast up and down in an endless loop
    val infiniteTransition = rememberInfiniteTransition()
    // The value runs from 0 to -6 over 600 ms and then back, so each full cycle takes 1.2 s. Read
    // as dp, negative y moves the toast up, by at most 6 dp.
    val offsetY by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -6f,
        animationSpec = infiniteRepeatable(
            animation = tween(600),
            repeatMode = RepeatMode.Reverse
        )
    )

    // The offset goes after the caller's modifier, so it shifts the already measured toast and
    // leaves neighbouring items in place.
    TutorialToastView(
        modifier = modifier.offset(y = offsetY.dp),
        description = description,
    )
}
/**
 * Shows the text in a white rounded box with a thin black border. The caller's modifier sets the
 * box's size.
 */
@Composable
fun TutorialToastView(modifier: Modifier = Modifier, description: String) {

    // The same shape shapes both the surface and its border outline.
    val shape = RoundedCornerShape(8.dp)

    Surface(
        modifier = modifier,
        shape = shape,
        color = Color.White,
        border = BorderStroke(1.dp, Color.Black),
    ) {
        // fillMaxSize makes the text fill whatever size the surface gets, and the padding keeps it
        // off the border.
        Text(
            text = description,
            style = typography.body1.copy(
                fontFamily = fontFamilyNoto
            ),
            modifier = Modifier.fillMaxSize().padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
            textAlign = TextAlign.Start
        )
    }

}

/**
 * Fills the available space. Clicks on the icon are passed to onTutorialTooltipButtonClick.
 */
@Composable
fun TutorialTooltipView(onTutorialTooltipButtonClick: () -> Unit, tutorialText: String) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Centring aligns the button, dot and line on one vertical axis. The end padding widens
        // the column beyond the 40 dp button without moving that axis.
        Column(
            modifier = Modifier.wrapContentSize().padding(
                end = 56.dp,
                top = 8.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // clip comes before background, so the black fill is circular.
            IconButton(
                onClick = {
                    onTutorialTooltipButtonClick.invoke()
                },
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.Black),
                content = TutorialTooltipViewSingletons.tutorialIconContent,
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Small circle marking the start of the line towards the toast
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(1.dp, Color.Black, CircleShape)
            )

            // The width and height turn the divider into a 1 dp wide, 12 dp tall vertical stroke
            // below the dot.
            Divider(
                modifier = Modifier.height(12.dp).width(1.dp),
                color = Color.Black,
                thickness = 1.dp,
            )

        }

        // Placed under the icon column and indented 80 dp from the start. It takes the remaining
        // height.
        AnimatedTutorialToastView(
            description = tutorialText,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 80.dp,
                    end = 16.dp
                ),
        )
    }
}
