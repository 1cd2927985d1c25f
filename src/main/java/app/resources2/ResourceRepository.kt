/*
 * Moves banner and globals data between the network source and the file cache. A remote fetch
 * writes any non-null result to the local store before returning it, so a later local fetch
 * returns the last successful download. Local fetches only read. Exceptions from either source
 * reach the caller unchanged.
 */
package app.resources2

import com.lordetro.moneystep.features.shared.data.api.BannerApiService
import com.lordetro.moneystep.features.shared.data.api.BannerItem
import com.lordetro.moneystep.features.shared.data.api.BannerTrackRequest
import com.lordetro.moneystep.features.shared.data.api.Globals
import logging.Logger
import okhttp3.ResponseBody
import retrofit2.Response

class ResourceRepository(
    private val localDataSource: LocalResourceStore,
    private val remoteDataSource: RemoteResourceSource,
    private val bannerApiService: BannerApiService,
) {
    suspend fun fetchBannerFromLocal(vendorId: String?): List<BannerItem>? {
        val banners = localDataSource.fetchBanners(vendorId)
        Logger.info("fetchBannerFromLocal $banners")
        return banners
    }

    suspend fun fetchBannerFromRemote(vendorId: String?): List<BannerItem>? {
        val bannerItems = remoteDataSource.fetchBanners(vendorId)
        // A null remote result leaves the earlier cached banners in place instead of clearing
        // them.
        if (bannerItems != null) {
            localDataSource.saveBanners(bannerItems)
        }
        return bannerItems
    }

    suspend fun fetchGlobalsFromLocal(): Globals? {
        return localDataSource.fetchGlobals()
    }

    suspend fun fetchGlobalsFromRemote(): Globals? {
        val resource = remoteDataSource.fetchGlobals()
        if (resource != null) {
            localDataSource.saveGlobals(resource)
        }
        return resource
    }

    /**
     * Returns the raw Retrofit response, so the caller must check its status code; an HTTP error
     * status is returned here rather than thrown.
     */
    suspend fun trackBanner(
        groupId: String,
        bannerId: String,
        bannerTrackRequest: BannerTrackRequest
    ): Response<ResponseBody> {
        return bannerApiService.trackBanner(groupId, bannerId, bannerTrackRequest)
    }
}
