package banner

import com.lordetro.moneystep.features.shared.data.api.BannerItem

interface GetBannerValuesUseCase {
    suspend fun forceFetchBanner(): List<BannerItem>?
    suspend fun fetchBannersIfExist(): List<BannerItem>?
}
