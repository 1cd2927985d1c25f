/*
 * Shows a bonus points screen in Compose and turns its two buttons into the hosting activity's
 * outcome. BonusPointsScreen gets the Activity from WithActivity and passes BonusPointsView two
 * callbacks. Accepting sets a result code and then finishes; going home finishes without setting
 * one. BonusPointsView holds no state of its own: it renders the count and forwards taps.
 */
package bonuspoints

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.CommonRedFilledButton
import app.soltavan.compose.MSOutlinedButton
import app.theme.colorDisabled
import app.theme.colorHint
import app.theme.fontFamilyNoto
import app.theme.fontFamilyOswald
import app.theme.typography
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R

/**
 * Only this wrapper touches the Activity, so BonusPointsView can be rendered with plain lambdas.
 * setResult is called before finish so that the code is delivered to the caller.
 */
@Composable
fun BonusPointsScreen(
        bonusPoints: Int
) = WithActivity { activity: Activity ->
    BonusPointsView(
            bonusPoints,
            onAcceptBonusTap = {
                // Result code reporting the accepted bonus to the caller
                activity.setResult(993)
                activity.finish()
            },
            onGoHomeTap = { activity.finish() }
    )
}

@Composable
fun BonusPointsView(
        bonusPoints: Int,
        onAcceptBonusTap: () -> Unit,
        onGoHomeTap: () -> Unit
) {

    // The background comes before the padding, so the fill colour also covers the 16 dp side
    // gutters. The scroll modifier comes last, so the padding stays outside the scrolling content,
    // and content taller than the screen scrolls instead of being cut off.
    Column(
            modifier = Modifier
                    .background(colorDisabled)
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title resource is formatted with bonusPoints as its argument, so a count of 50 is
        // placed into the string's format placeholder.
        Text(
                stringResource(id = R.string.bonus_points_screen_title, bonusPoints),
                modifier = Modifier.padding(bottom = 8.dp),
                style = TextStyle(
                        color = colorHint,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 72.sp,
                        fontFamily = fontFamilyOswald
                )
        )

        Text(
                stringResource(id = R.string.bonus_points_screen_subtitle),
                style = typography.body1.copy(
                        color = colorHint,
                        fontFamily = fontFamilyNoto
                )
        )

        // The subtitle string is reused as the content description, so editing that string changes
        // both the visible text and what accessibility services read for the image.
        Image(
                painter = painterResource(id = R.drawable.bg_bonus_points),
                contentDescription = stringResource(id = R.string.bonus_points_screen_subtitle),
                modifier = Modifier.padding(vertical = 16.dp)
        )

        // This is the full-width primary action, and its tap goes straight to onAcceptBonusTap. In
        // BonusPointsScreen, that callback sets result 993 and closes the activity.
        CommonRedFilledButton(
                Modifier.fillMaxWidth(),
                true,
                text = R.string.bonus_points_screen_accept,
                onClick = onAcceptBonusTap
        )

        // This is the secondary action. Unlike accept, the path through BonusPointsScreen sets no
        // result code before finishing.
        MSOutlinedButton(
                textId = R.string.bonus_points_screen_home_button,
                onClick = { onGoHomeTap() }
        )

    }
}
