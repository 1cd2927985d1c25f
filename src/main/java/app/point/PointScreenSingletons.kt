/*
 * Builds fixed composable lambdas for the point screen: a title row for the investment-failed
 * dialog and two section headers. Each is a val on an object, so every caller gets the same lambda
 * instance and no state is kept between calls. The two headers take a LazyItemScope receiver, so
 * they can only be called as lazy list item content. The dialog row has no receiver and can go in
 * any composable slot.
 */
package app.point

import app.theme.colorBorder
import app.theme.colorHint
import app.theme.fontFamilyBold
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.createTextStyle
import com.lordetro.moneystep.whitelabel.R

object PointScreenSingletons {
    /**
     * 投資失敗ダイアログに表示するタイトル行（アイコンと見出し）。
     */
    val investFailedDialogLambda: @Composable () -> Unit = {
        Row (
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon's contentDescription uses the same string as the heading, so a screen
            // reader reads the title text for the icon. Its CenterVertically alignment overrides
            // the row's Top alignment for the icon only.
            Image(
                painter = painterResource(id = R.drawable.icon_info_red),
                contentDescription = stringResource(R.string.point_invest_failed_dialog_title),
                modifier = Modifier.padding(end = 8.dp).align(Alignment.CenterVertically)
            )
            // The heading is styled by createTextStyle(14, 16) and tinted with colorBorder instead
            // of the hint color used by the section headers.
            Text(
                text = stringResource(id = R.string.point_invest_failed_dialog_title),
                color = colorBorder,
                style = createTextStyle(14, 16)
            )
        }
    }

    /**
     * Header above the invest section, with only bottom padding. Its line height of 18.48sp over a
     * 12sp font gives a ratio of 1.54. Letter spacing of 0.24sp is 0.02 of the font size.
     */
    val pointInvestTitleLambda: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.point_invest_title_1),
            modifier = Modifier
                .padding(bottom = 8.dp),
            style = TextStyle(
                color = colorHint,
                fontSize = 12.sp,
                fontWeight = FontWeight(700),
                fontFamily = fontFamilyBold,
                letterSpacing = 0.24.sp,
                lineHeight = 18.48.sp
            )
        )
    }

    /**
     * Uses the same TextStyle as pointInvestTitleLambda, with 16dp of top padding added so it sits
     * apart from the item above it. Both headers repeat the style inline, so a visual change must
     * be made in both places.
     */
    val allVendorsTitleLambda: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.points_section_title_all_vendors),
            modifier = Modifier
                .padding(top = 16.dp, bottom = 8.dp),
            style = TextStyle(
                color = colorHint,
                fontSize = 12.sp,
                fontWeight = FontWeight(700),
                fontFamily = fontFamilyBold,
                letterSpacing = 0.24.sp,
                lineHeight = 18.48.sp
            )
        )
    }
}
