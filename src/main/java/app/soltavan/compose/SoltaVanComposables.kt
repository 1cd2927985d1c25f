/*
 * Supplies two composable lambdas that lay out point-explanation content from string resources,
 * using the theme's hint color and fonts. stepPointRows emits one RegPointViewRow per step tier.
 * monthlyWalkPoints stacks a bold caption above a row in which a large point figure sits between
 * two leaf icons. Both are values of type @Composable () -> Unit, so they can only be invoked
 * inside a composition, where stringResource and painterResource work.
 */
package app.soltavan.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.res.stringResource
import com.lordetro.moneystep.whitelabel.R
import app.theme.colorHint
import app.theme.fontFamilyNoto
import app.theme.fontFamilyOswald

internal object SoltaVanComposables {
    /**
     * The first row passes no description and the second adds one; every argument is resolved from
     * resources during composition, so the text follows the current configuration.
     */
    val stepPointRows: @Composable () -> Unit = {
        RegPointViewRow(
            title = stringResource(id = R.string.register_point_explain_top_card_5000),
            postfix = stringResource(id = R.string.register_point_explain_top_card_by_foot),
            pointValue =  stringResource(id = R.string.register_point_explain_top_card_point_1),
        )
        RegPointViewRow(
            title = stringResource(id = R.string.register_point_explain_top_card_10000),
            postfix = stringResource(id = R.string.register_point_explain_top_card_by_step),
            description = stringResource(id = R.string.register_point_explain_moreover),
            pointValue = stringResource(id = R.string.register_point_explain_top_card_point_2)
        )
    }
    /**
     * The caption Text and the Row are emitted one after the other with no wrapping layout, so how
     * they stack depends on the parent that invokes this lambda.
     */
    val monthlyWalkPoints: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.register_point_explain_top_card_walk_month),
            style = TextStyle(
                color = colorHint,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.14.sp,
                lineHeight = 21.56.sp
            )
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left leaf; both leaves use the same by-foot string as their content description,
            // so each is announced with that same label.
            Image(
                painter = painterResource(id = R.drawable.ic_leaf),
                contentDescription = stringResource(id = R.string.register_point_explain_top_card_by_foot),
            )
            // One Text built from three styled spans, so the words and the number flow as a single
            // run of text.
            Text(
                buildAnnotatedString {
                    // stringResource may be called inside these builders because
                    // buildAnnotatedString and withStyle are inline and run within this
                    // composable.
                    withStyle(
                        style = SpanStyle(
                            color = colorHint,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontFamilyNoto
                        )
                    ) {
                        append(stringResource(id = R.string.register_point_explain_moreover))
                    }

                    // The point figure is set at 32sp, bold, in the Oswald family, while the spans
                    // on either side stay at 16sp normal Noto, so the number stands out.
                    withStyle(
                        style = SpanStyle(
                            color = colorHint,
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = fontFamilyOswald
                        )
                    ) {
                        append(stringResource(id = R.string.register_point_explain_top_card_point_10))
                    }

                    withStyle(
                        style = SpanStyle(
                            color = colorHint,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontFamilyNoto
                        )
                    ) {
                        // The unit span repeats the first span's style, so the number is framed by
                        // matching smaller text.
                        append(stringResource(id = R.string.point_unit))
                    }
                }
            )

            // mirrored leaf on the right side
            Image(
                painter = painterResource(id = R.drawable.ic_leaf),
                contentDescription = stringResource(id = R.string.register_point_explain_top_card_by_foot),
                modifier = Modifier.scale(-1f, 1f)
            )
        }
    }
}
