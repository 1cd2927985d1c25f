/*
 * Contract for recording a banner event for a screen group and banner id.
 */
package banner

import com.lordetro.moneystep.features.shared.data.api.BannerScreens

interface BannerTracker {
    suspend operator fun invoke(groupId: BannerScreens, bannerId: String, screenLocation: String? = null)
}
