/*
 * Renders a full-screen completion view with a title, a description, an image and a button that
 * leaves the screen. InvestCompleteScreen gets the host activity through WithActivity and gives
 * InvestCompleteView a callback that sets result code 991 and finishes that activity, so closing
 * is driven by the button. The view holds no state of its own and only draws string and drawable
 * resources. The same activity is also passed to InvestCompleteSingletons.InvestCompleteLambda
 * from inside the same content lambda.
 */
package invest

import app.theme.colorHint
import app.theme.colorShadow
import app.theme.colorTextSecondary
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.MSOutlinedButton
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R

@Composable
fun InvestCompleteScreen() {
    WithActivity(
        content = { activity ->
            InvestCompleteView {
                // The result is set before finish so that it reaches whatever started this
                // activity; setting it after finish would not reach the caller.
                activity.setResult(991)
                activity.finish()
            }
            InvestCompleteSingletons.InvestCompleteLambda(activity)
        }
    )
}

@Composable
private fun InvestCompleteView(
    onBackToHome: () -> Unit
) {
    // The Box fills the screen to paint the background colour, and the padded Column inside stacks
    // the content from the top, centred horizontally.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorTextSecondary),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.point_invest_complete_title),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = colorHint,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.22.sp,
                    lineHeight = 26.4.sp
                )
            )

            Text(
                text = stringResource(id = R.string.point_invest_complete_description),
                modifier = Modifier.padding(bottom = 64.dp),
                style = TextStyle(
                    color = colorShadow,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center
                )
            )

            // The title string is reused as the image's content description for accessibility.
            Image(
                painter = painterResource(id = R.drawable.bg_bonus_points),
                contentDescription = stringResource(id = R.string.point_invest_complete_title),
                modifier = Modifier.padding(bottom = 4.dp)
            )

            // Within this view, this click is the only path to the callback that finishes the
            // activity.
            MSOutlinedButton(
                textId = R.string.point_invest_complete_back_to_home,
                onClick = { onBackToHome() }
            )
        }
    }
}
