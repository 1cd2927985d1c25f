/*
 * Builds a full-width column with two centered images above two rounded white cards, and supplies
 * the row layout that card content uses. RegPointCardView wraps whatever composable it receives in
 * a padded white Surface and centers it horizontally. RegPointViewRow lays out a styled title
 * label on the left, an optional icon and, pushed to the right edge, a point value followed by its
 * unit. Each piece of text gets its own span style. Nothing is stored between calls: every value
 * comes from parameters or string and drawable resources.
 */
package app.soltavan.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.colorHint
import app.theme.fontFamilyNoto
import app.theme.fontFamilyOswald
import app.util.buildSpannedStrings
import com.lordetro.moneystep.whitelabel.R

/**
 * 포인트적립 목록
 */
@Composable
fun SoltaVanView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Both images share one content description, and their top padding (16dp, then 10dp) plus
        // the 16dp bottom padding set the gap above the first card.
        Image(
            painter = painterResource(R.drawable.register_point_badge_ribbon),
            contentDescription = stringResource(R.string.onboard_point_explain_title),
            modifier = Modifier
                .padding(top = 16.dp)
                .align(alignment = Alignment.CenterHorizontally)
        )
        Image(
            painter = painterResource(R.drawable.illustration_point_reg),
            contentDescription = stringResource(R.string.onboard_point_explain_title),
            modifier = Modifier
                .padding(top = 10.dp, bottom = 16.dp)
                .align(alignment = Alignment.CenterHorizontally)
        )
        // Each call makes its own Surface with 16dp outer padding, so the gap between the two
        // cards is 16dp + 16dp = 32dp.
        RegPointCardView(SoltaVanComposables.stepPointRows)
        RegPointCardView(SoltaVanComposables.monthlyWalkPoints)

    }
}

@Composable
private fun RegPointCardView(
    content: @Composable () -> Unit
) {
    // The padding sits on the modifier outside the Surface, and the Column adds 16dp more inside
    // it, so card content starts 32dp from the screen edge.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * Every parameter before pointValue has a default, so a caller that skips description or resId
 * must pass pointValue by name.
 */
@Composable
internal fun RegPointViewRow(
    title: String,
    postfix: String,
    description: String? = null,
    @DrawableRes resId: Int? = null,
    pointValue: String
) {
    // The unit comes from a string resource, so it is appended after pointValue in whatever form
    // the current locale supplies.
    val pointUnit = stringResource(R.string.point_unit)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // The title span is title followed by postfix. Each listed piece is
        // one part of that string, so change a piece and text together.
        Text(
            text = buildSpannedStrings(
                text = title + postfix,
                spannedStrings = listOf(
                    title to SpanStyle(
                        color = colorHint,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamilyOswald,
                    ),
                    postfix to SpanStyle(
                        color = colorHint,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamilyNoto,
                        letterSpacing = 0.14.em
                    )
                )
            )
        )
        // The icon is drawn only when resId is non-null, and it reuses title as its content
        // description.
        resId?.let { id ->
            Image(
                painter = painterResource(id),
                contentDescription = title,
                modifier = Modifier
                    .padding(start = 16.dp)
            )
        }
        // The weight makes the spacer take all leftover width, which pushes the point text to the
        // right end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // A null description becomes an empty first piece, so the text then begins with
        // pointValue. For example, a pointValue of "100" gives "100" followed by the unit string.
        Text(
            text = buildSpannedStrings(
                text = (description ?: "") + pointValue + pointUnit,
                spannedStrings = listOf(
                    (description ?: "") to SpanStyle(
                        color = colorHint,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamilyNoto,
                        letterSpacing = 0.48.em
                    ),
                    pointValue to SpanStyle(
                        color = colorHint,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamilyOswald
                    ),
                    pointUnit to SpanStyle(
                        color = colorHint,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamilyNoto,
                        letterSpacing = 0.48.em
                    )
                )
            )
        )
    }
}
