/*
 * JSON model pairing a screen id and a selector with a list of banners, which defaults to empty
 * when the banners key is absent.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerGroup(
    @Json(name = "id")
    val screenId: BannerScreens,
    @Json(name = "banners")
    val banners: List<Banner> = ArrayList(),
    @Json(name = "selector")
    val selector: BannerSelector,
)
