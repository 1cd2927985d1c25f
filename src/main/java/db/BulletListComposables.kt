/*
 * Renders a list of strings as a bulleted column inside a surface with rounded top corners, where
 * parts of each string can be styled and tapped. BulletinInfoTextView builds one AnnotatedString
 * per string from buildStyledLinks, using an underlined link style, and then copies span styles
 * from buildSpannedStrings. drawBulletList lays these out one row each. A tap comes back as a
 * character offset, which is mapped to a string annotation whose item is passed to onClick.
 */
package db

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.baseTextStyle
import app.theme.colorHint
import app.theme.colorLink
import app.theme.colorTextPrimary
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.buildAnnotatedString
import app.util.buildSpannedStrings
import app.util.buildStyledLinks

/**
 * Each item sits beside a bullet column of fixed width bulletSpacing, 20dp by default, so wrapped
 * lines stay aligned under the text rather than under the bullet. An empty items list gives an
 * empty column.
 */
@Composable
private fun drawBulletList(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(),
    bulletSpacing: Dp = 20.dp,
    items: List<AnnotatedString>,
    onClick: (AnnotatedString, Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows follow list order, and the column puts 6dp between them.
        items.forEach {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The bullet is centred within its bulletSpacing-wide slot and shares the item
                // text style.
                Text(
                    modifier = Modifier
                        .width(bulletSpacing),
                    text = "\u2022",
                    style = style.copy(textAlign = TextAlign.Center)
                )
                // The callback receives the tapped item's text with the character offset within it.
                ClickableText(
                    style = style,
                    text = it,
                    onClick = { offset -> onClick(it, offset) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

@Composable
fun BulletinInfoTextView(
    modifier: Modifier = Modifier,
    bulletinTextList: List<String>,
    spannedStrings: List<Pair<String, SpanStyle>> = listOf(),
    links: List<Pair<String, String>> = listOf(),
    onClick: (key: String) -> Unit = {}
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        color = colorTextPrimary,
    ) {
        bulletinTextList.run {
            // Each string keeps its position, so the tapped item can be matched to its source
            // string by index.
            val items = map {
                buildAnnotatedString {
                    append(buildStyledLinks(
                        it,
                        SpanStyle(
                            color = colorLink,
                            textDecoration = TextDecoration.Underline,
                        ),
                        links
                    ))
                    // The span offsets come from the raw string it, so they line up with the
                    // appended text only while buildStyledLinks keeps that text unchanged in
                    // length.
                    buildSpannedStrings(it, spannedStrings).spanStyles.forEach { s -> addStyle(s.item, s.start, s.end) }
                }
            }

            drawBulletList(
                modifier = Modifier.padding(32.dp),
                style = baseTextStyle.copy(
                    color = colorHint,
                    fontWeight = FontWeight.Medium,
                ),
                items = items,
                onClick = { text, index ->
                    // Report the annotation found at the clicked offset of the tapped text
                    text.getStringAnnotations(index, index).firstOrNull()?.let {
                        // Only the first annotation at that offset is reported.
                        onClick.invoke(it.item)
                    }
                }
            )
        }
    }
}
