package app.soltavan.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
import imageload.compose.AsyncImage
import androidx.compose.ui.res.painterResource
import logging.Logger

@Composable
fun ImageWithUrl(
    modifier: Modifier = Modifier,
    url: String,
    placeholderRes: Int,
    description: String,
    userAgent: String,
    contentScale: ContentScale = ContentScale.Fit
) {
    // setHeader replaces any existing User-Agent, while addHeader appends accept-language
    // alongside other values.
    val request = ImageRequest.Builder(LocalContext.current)
        .data(url)
        .crossfade(true)
        .setHeader("User-Agent", userAgent)
        .addHeader("accept-language", "ja")
        .build()

    // A placeholderRes of 0 means no resource, giving no painter; otherwise the same drawable
    // shows while loading and on failure.
    AsyncImage(
        model = request,
        contentDescription = description,
        modifier = modifier,
        placeholder = if (placeholderRes != 0) painterResource(id = placeholderRes) else null,
        error = if (placeholderRes != 0) painterResource(id = placeholderRes) else null,
        onError = {
            Logger.log("on error image " + it.result.throwable)
        },
        contentScale = contentScale
    )
}
