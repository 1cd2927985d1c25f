/*
 * JSON model of a banner, mapping keys id and url to bannerImageId and bannerUrl.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
    @Json(name = "id")
    val bannerImageId: String,
    @Json(name = "url")
    val bannerUrl: String,
)
