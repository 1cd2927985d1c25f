/*
 * Builds Compose AnnotatedStrings that style every occurrence of the given substrings, optionally
 * tagging each one with a link annotation. Also assembles backend resource URLs and auth URLs from
 * a vendor name or id. isAlphanumeric checks a string against ASCII letters and digits.
 */
package app.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import network.RetrofitBuilder

fun buildStyledLinks(
    text: String,
    spanStyle: SpanStyle,
    encapsulatedLinks: List<Pair<String, String>>
): AnnotatedString {

    return buildAnnotatedString {
        append(text)

        encapsulatedLinks.forEach { link ->
            if (text.contains(link.first)) {
                // Each search resumes at endIndex, so matches never overlap: in "aaa" with token
                // "aa", only indices 0 to 2 are marked.
                var index = text.indexOf(link.first)
                while (index >= 0) {
                    val startIndex = index
                    val endIndex = startIndex + link.first.length

                    addStyle(
                        style = spanStyle,
                        start = startIndex,
                        end = endIndex
                    )

                    // The tag is the matched text and the item is the link target, so a click
                    // handler can look up annotations by tag at the clicked offset.
                    addStringAnnotation(
                        tag = link.first,
                        annotation = link.second,
                        start = startIndex,
                        end = endIndex
                    )
                    index = text.indexOf(link.first, endIndex)
                }
            }
        }
    }
}

fun buildSpannedStrings(
    text: String,
    spannedStrings: List<Pair<String, SpanStyle>>,
): AnnotatedString {

    return buildAnnotatedString {
        append(text)

        // Blank tokens are skipped because an empty token's indexOf returns the same index again,
        // so the loop would never advance.
        spannedStrings.forEach { token ->
            if (token.first.isNotBlank() && text.contains(token.first)) {
                var index = text.indexOf(token.first)
                while (index >= 0) {
                    val startIndex = index
                    val endIndex = startIndex + token.first.length

                    addStyle(
                        style = token.second,
                        start = startIndex,
                        end = endIndex
                    )

                    index = text.indexOf(token.first, endIndex)
                }
            }
        }
    }
}

fun pointsImageUrl(vendorName: String): String {
    return "${RetrofitBuilder.baseUrl}api/public/resources/points/$vendorName.png"
}

fun logoUrl(vendorId: String): String {
    return "${RetrofitBuilder.baseUrl}api/public/resources/$vendorId/logo.png"
}

fun loginUrl(vendorId: String): String {
    return "https://api.backend.example/auth/login?vendor_id=$vendorId"
}

fun registerUrl(vendorId: String): String {
    return "https://api.backend.example/auth/register?vendor_id=$vendorId"
}

fun transferImageUrl(vendorId: String): String {
    return "${RetrofitBuilder.baseUrl}api/public/resources/$vendorId/transfer.png"
}

fun isAlphanumeric(text: String): Boolean {
    // Anchored at both ends, so a single space or non-ASCII character anywhere makes the result
    // false.
    return text.contains(Regex("^[a-zA-Z0-9]*\$"))
}
