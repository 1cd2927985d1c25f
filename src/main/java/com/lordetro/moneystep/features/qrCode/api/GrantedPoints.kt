/*
 * Points granted, read from a "points" key, and zero when the key is absent.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrantedPoints(
    @Json(name = "points")
    val points: Int = 0
)
