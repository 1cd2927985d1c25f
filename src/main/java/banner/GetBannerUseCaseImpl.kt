/*
 * Picks one banner for a screen and turns it into a BannerModel with a full image URL. The banner
 * list comes from GetBannerValuesUseCase, and the current vendor id from CurrentVendorStore is
 * placed in the URL path. A null or empty list, a missing group or an empty group all give null.
 */
package banner

import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import logging.Logger
import vendor.CurrentVendorStore

class GetBannerUseCaseImpl(
    private val getBannerValuesUseCase: GetBannerValuesUseCase,
    private val getCurrentVendorIdUseCase: CurrentVendorStore
) : GetBannerUseCase {

    override suspend fun invoke(screen: BannerScreens): BannerModel? {

        // The home screen always fetches from the remote and resets the refresh stamp, while other
        // screens may reuse the local copy.
        val response = if (screen == BannerScreens.HOME) {
            Logger.log("GetBannerUseCaseImpl forceFetchOnHome screen")
            getBannerValuesUseCase.forceFetchBanner()
        } else {
            getBannerValuesUseCase.fetchBannersIfExist()
        }.orEmpty()
        // Only the first response item is searched, and one banner from the matching group is
        // picked at random; an empty group gives none.
        val banner =
            response.getOrNull(0)?.bannerGroups?.find { it.screenId == screen }?.banners
                ?.randomOrNull()
        val vendorId = getCurrentVendorIdUseCase.invoke()

        return if (banner != null) {
            // The image URL is built from the vendor id and the banner image id, and the image id
            // also becomes the model id.
            val formedUrl =
                "https://api.banner-host.example/api/public/resources/$vendorId/${banner.bannerImageId}.png?lang=ja"
            Logger.log("GetBannerUseCaseImpl formUrl $formedUrl")
            return BannerModel(banner.bannerImageId, formedUrl, banner.bannerUrl)
        } else {
            Logger.log("GetBannerUseCaseImpl error happened null returned")
            null
        }
    }
}
