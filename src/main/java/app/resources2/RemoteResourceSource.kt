/*
 * Read contract for banner lists and globals with nullable results, implemented by both the
 * network source and the local cache.
 */
package app.resources2

import com.lordetro.moneystep.features.shared.data.api.BannerItem
import com.lordetro.moneystep.features.shared.data.api.Globals

interface RemoteResourceSource {
    suspend fun fetchBanners(vendorId: String?): List<BannerItem>?

    suspend fun fetchGlobals(): Globals?
}
