/*
 * Helpers shared by the Compose image code: constraint clamping, size and scale conversion, and
 * two factories for painter-state callbacks. combineListeners merges three optional state
 * listeners into one. transformOf swaps in the placeholder, error or fallback painter for each
 * state. Both return a cheap default when nothing is passed. requestOf turns any model into an
 * ImageRequest using the composition's context.
 */
package imageload.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * Built once, so getZeroConstraints returns the same instance on every call.
 */
private val zeroConstraints = Constraints.fixed(0, 0)

/**
 * Clamps into [minHeight, maxHeight]; e.g. 500f with maxHeight 300 gives 300f.
 */
fun Constraints.constrainHeight(height: Float): Float {
    return height.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
}

/**
 * Same clamp on the width axis, e.g. 50f with minWidth 100 gives 100f.
 */
fun Constraints.constrainWidth(width: Float): Float {
    return width.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
}

internal fun getZeroConstraints(): Constraints = zeroConstraints

internal fun combineListeners(
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    onError: ((AsyncImagePainter.State.Error) -> Unit)?,
): ((AsyncImagePainter.State) -> Unit)? {
    // Null when no callback is given, so the caller can skip state dispatch.
    if (onLoading == null && onSuccess == null && onError == null) return null
    return {
        // Each state reaches only its own callback; Empty is ignored.
        when (it) {
            is AsyncImagePainter.State.Loading -> onLoading?.invoke(it)
            is AsyncImagePainter.State.Success -> onSuccess?.invoke(it)
            is AsyncImagePainter.State.Error -> onError?.invoke(it)
            is AsyncImagePainter.State.Empty -> {}
        }
    }
}

@Composable
internal fun requestOf(data: Any?): ImageRequest {
    // An ImageRequest model is used as-is, keeping its headers and options; anything else,
    // including null, is wrapped in a new request.
    return if (data is ImageRequest) {
        data
    } else {
        // This branch needs a composition because the context comes from LocalContext, and a new
        // request is built on every recomposition since nothing is remembered.
        ImageRequest.Builder(LocalContext.current).data(data).build()
    }
}

internal fun Size.toIntSize(): IntSize {
    // Rounds to nearest with ties upward, e.g. 10.5 x 20.4 gives 11 x 20; NaN throws.
    return IntSize(width.roundToInt(), height.roundToInt())
}

internal fun ContentScale.toScale(): Scale {
    // Only Fit and Inside map to FIT; every other ContentScale maps to FILL.
    return if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL
}

internal fun transformOf(
    placeholder: Painter?,
    error: Painter?,
    fallback: Painter?,
): (AsyncImagePainter.State) -> AsyncImagePainter.State {
    // With no painter to substitute, the library's default transform is returned instead of a
    // lambda that would pass every state through unchanged.
    if (placeholder == null && error == null && fallback == null) {
        return AsyncImagePainter.DefaultTransform
    }
    return {
        // Loading gets the placeholder. Error gets fallback when the request had null data
        // (NullRequestDataException) and error otherwise. Each slot left null keeps the state's
        // own painter. For example, a null model with only error set shows nothing special here,
        // because fallback is null, unless the caller, as the AsyncImage overload does by default,
        // passes error as fallback. Success and Empty always pass through.
        when (it) {
            is AsyncImagePainter.State.Loading ->
                if (placeholder != null) it.copy(painter = placeholder) else it
            is AsyncImagePainter.State.Error ->
                if (it.result.throwable is NullRequestDataException) {
                    if (fallback != null) it.copy(painter = fallback) else it
                } else {
                    if (error != null) it.copy(painter = error) else it
                }
            else -> it
        }
    }
}
