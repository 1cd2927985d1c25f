/*
 * Contract for loading at most one banner for a screen, or null when none is available.
 */
package banner

import com.lordetro.moneystep.features.shared.data.api.BannerScreens

interface GetBannerUseCase {
    suspend operator fun invoke(screen: BannerScreens): BannerModel?
}
