/*
 * Holds one point balance from JSON: the available and transferred counts, plus an optional type
 * that defaults to null.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointResponseItem(
    @Json(name = "type")
    val type: String? = null,

    @Json(name = "available")
    val points: Int,

    @Json(name = "transferred")
    val transfered: Int
)
