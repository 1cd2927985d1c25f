/*
 * Builds a Coil image request for a remote URL with crossfade, an optional User-Agent header and a
 * fixed Japanese accept-language header. It shows the result through AsyncImage, with a local
 * drawable while loading and on failure. Failed loads are logged with their throwable.
 */
package app.soltavan.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
import imageload.compose.AsyncImage
import androidx.compose.ui.res.painterResource
import logging.Logger

/**
 * url, resourceId and description are required. userAgent defaults to none, and contentScale
 * defaults to Fit, which shows the whole image within the bounds.
 */
@Composable
fun ImageWithUrl(
    modifier: Modifier = Modifier,
    url: String,
    resourceId: Int,
    description: String,
    userAgent: String? = null,
    contentScale: ContentScale = ContentScale.Fit
) {
    // setHeader replaces any existing User-Agent, while addHeader appends accept-language
    // alongside other values.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(url)
        .crossfade(true)
        .apply { if (userAgent != null) setHeader("User-Agent", userAgent) }
        .addHeader("accept-language", "ja")
        .build()

    // A resourceId of 0 means no resource, giving no painter; otherwise the same drawable
    // shows while loading and on failure.
    AsyncImage(
        model = request,
        contentDescription = description,
        modifier = modifier,
        placeholder = if (resourceId != 0) painterResource(id = resourceId) else null,
        error = if (resourceId != 0) painterResource(id = resourceId) else null,
        onError = {
            Logger.log("on error image " + it.result.throwable)
        },
        contentScale = contentScale
    )
}
