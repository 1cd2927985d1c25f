/*
 * Supplies banner items from the resource repository, choosing between a remote fetch and the
 * local copy. Every remote fetch stores a last-refresh stamp in PreferenceStore, and
 * fetchBannersIfExist uses that stamp and a one-time flag to decide whether the local copy is
 * still usable. Both paths read the vendor id from the same store.
 */
package banner

import app.resources2.PreferenceStore
import app.resources2.ResourceRepository
import com.lordetro.moneystep.features.shared.data.api.BannerItem
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import logging.Logger

class GetBannerValuesUseCaseImpl(
    private val repository: ResourceRepository,
    private val storage: PreferenceStore
) : GetBannerValuesUseCase {

    // A pending one-time refresh flag is cleared here; otherwise refresh every 12 hours.
    private fun isRefreshNeeded(): Boolean {
        // The flag defaults to true, so the first call on a fresh store forces a refresh, and it
        // is cleared before that fetch runs.
        if(isForceRefreshNeeded()) {
            storage.putBoolean("is_banner_force_refresh_needed_after_version_930", false)
            return true
        }
        // A missing or unparsable stamp counts as stale. For example, a refresh at 08:00 keeps
        // local data in use until just after 20:00.
        val lastRefresh = getLastRefreshTime() ?: return true
        return ZonedDateTime.now().isAfter(lastRefresh.plusHours(12))
    }

    private fun getLastRefreshTime(): ZonedDateTime? {
        val string = storage.getString("last_successful_banners_refresh", null)
        return string?.let { runCatching { ZonedDateTime.parse(it, ISO_FORMATTER) }.getOrNull() }
    }

    private fun saveRefreshTime() {
        val nowString = ZonedDateTime.now().format(ISO_FORMATTER)
        storage.putString("last_successful_banners_refresh", nowString)
    }

    override suspend fun forceFetchBanner(): List<BannerItem>? {
        val banners = repository.fetchBannerFromRemote(getVendorId())
        // The stamp is saved even when the repository returns null.
        saveRefreshTime()
        return banners
    }

    override suspend fun fetchBannersIfExist(): List<BannerItem>? {
        return if (isRefreshNeeded()) {
            forceFetchBanner()
        } else {
           val banners =  repository.fetchBannerFromLocal(getVendorId())
                Logger.log("fetchBannersIfExist $banners")
                // A null local result falls back to a remote fetch.
                banners ?: forceFetchBanner()
        }
    }
    private fun getVendorId(): String {
        return storage.getString("key_user_current_vendor", "").orEmpty()
    }

    companion object {
        private val ISO_FORMATTER = DateTimeFormatter.ISO_ZONED_DATE_TIME
    }

    private fun isForceRefreshNeeded(): Boolean {
        return storage.getBoolean("is_banner_force_refresh_needed_after_version_930", true)
    }
}
