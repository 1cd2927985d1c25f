/*
 * Builds the screen shown once linking has completed. CompleteScreen hands
 * LinkCompleteComposables.completeLambda to WithActivity. That lambda calls completeView with a
 * callback that sets result code 992 and finishes the activity, and it installs an empty
 * BackHandler so back presses do nothing. completeView is the public entry point and only forwards
 * to the private renderCompleteView. renderCompleteView lays out a full-size box tinted
 * colorDisabled, holding a top-aligned column with a title, an illustration and an outlined button
 * wired to that callback.
 */
package rentavik

import app.theme.colorDisabled
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.MSOutlinedButton
import com.lordetro.moneystep.compose.WithActivity
import compose.setting.settingItemTextStyle
import com.lordetro.moneystep.whitelabel.R

@Composable
fun CompleteScreen() {
    WithActivity(content = LinkCompleteComposables.completeLambda)
}

@Composable
private fun renderCompleteView(
    onGoBack: () -> Unit
) {
    // Using both fillMaxWidth and fillMaxHeight lets the colorDisabled background cover the whole
    // area, even below where the column's content ends.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorDisabled)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.link_toranoko_complete_title),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                style = settingItemTextStyle()
            )

            // The image reuses the title string as its content description, so screen readers
            // announce the same text as the heading above it.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                painter = painterResource(id = R.drawable.image_toranoko_link_complete),
                contentDescription = stringResource(id = R.string.link_toranoko_complete_title)
            )

            // onGoBack is passed through unchanged. When this view is reached from CompleteScreen,
            // a tap sets result 992 and closes the activity.
            MSOutlinedButton(
                textId = R.string.link_toranoko_complete_go_back_to_point_screen,
                onClick = onGoBack
            )
        }
    }
}

/**
 * Because renderCompleteView is private, this wrapper is the only way code in other files can
 * reach that layout.
 */
@Composable
fun completeView(
    onGoBack: () -> Unit
) {
    renderCompleteView(onGoBack)
}
