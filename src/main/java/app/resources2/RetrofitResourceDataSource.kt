/*
 * Fetches banners and globals through the resource API. Any exception from a call is rethrown as
 * the exception that NetworkExceptionMapper.toAppException builds from it.
 */
package app.resources2

import com.lordetro.moneystep.features.shared.data.api.BannerItem
import com.lordetro.moneystep.features.shared.data.api.Globals
import com.lordetro.moneystep.features.shared.data.api.ResourceApiService
import network.exceptions.NetworkExceptionMapper

class RetrofitResourceDataSource(
    private val resourceApiService: ResourceApiService
) : RemoteResourceSource {

    override suspend fun fetchBanners(vendorId: String?): List<BannerItem>?
    {
        return try {
            // A null vendorId is sent as an empty string rather than left out.
            resourceApiService.getBannerResources(vendorId?: "")
        } catch (t: Exception) {
            throw NetworkExceptionMapper.toAppException(t)
        }
    }
    override suspend fun fetchGlobals(): Globals? {
        return try {
            resourceApiService.getResource()
        } catch (t: Exception) {
            throw NetworkExceptionMapper.toAppException(t)
        }
    }
}
