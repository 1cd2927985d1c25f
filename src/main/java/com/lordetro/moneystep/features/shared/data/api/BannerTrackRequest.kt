/*
 * Request body: view time under "view_milliseconds", default 0, plus required location.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class BannerTrackRequest (
    @Json(name="view_milliseconds")
    val millis:Int = 0,
    @Json(name="location")
    val location:String
)
