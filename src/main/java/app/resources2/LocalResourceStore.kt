/*
 * Adds save operations to the read contract, so one local store can both serve and cache banners
 * and globals.
 */
package app.resources2

import com.lordetro.moneystep.features.shared.data.api.BannerItem
import com.lordetro.moneystep.features.shared.data.api.Globals

interface LocalResourceStore : RemoteResourceSource {
    suspend fun saveGlobals(resource: Globals)

    suspend fun saveBanners(resource: List<BannerItem>)
}
