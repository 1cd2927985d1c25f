/*
 * Shows a banner's image, loaded asynchronously from its URL, filling the width and reporting taps
 * through onClick.
 */
package bannerview

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import banner.BannerModel
import coil.compose.AsyncImage

/**
 * The banner image, tappable; nothing is drawn while no banner is loaded.
 */
@Composable
fun BannerView(
    modifier: Modifier = Modifier,
    banner: BannerModel?,
    activity: Activity,
    onClick: () -> Unit
) {
    // A null banner emits no composable, so the slot draws nothing.
    if (banner == null) return
    AsyncImage(
        model = banner.imageUrl,
        contentDescription = banner.id,
        contentScale = ContentScale.FillWidth,
        modifier = modifier.clickable { onClick() }
    )
}
