/*
 * Records a banner event by writing it to the log and sending a track request to the resource
 * repository under the group's key. The screen location only appears in the log and is not passed
 * to the repository, and the request body uses the same fixed values for every call.
 */
package banner

import app.resources2.ResourceRepository
import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import com.lordetro.moneystep.features.shared.data.api.BannerTrackRequest
import logging.Logger

class BannerTrackerImpl(private val repository: ResourceRepository) : BannerTracker {

    override suspend fun invoke(groupId: BannerScreens, bannerId: String, screenLocation: String?) {
        val request = BannerTrackRequest(0, "IMAGE")
        Logger.log("banner $groupId with id $bannerId location $screenLocation logged")
        repository.trackBanner(groupId.key, bannerId, request)
    }
}
