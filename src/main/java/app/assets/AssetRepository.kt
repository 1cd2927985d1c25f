/*
 * Wraps a ContextHolder as an AssetSource; its body holds only an empty companion object.
 */
package app.assets

import app.resources2.ContextHolder
import features.settings.profile.AssetSource

class AssetRepository(
    private val assetProvider: ContextHolder
) : AssetSource {

    companion object
}
