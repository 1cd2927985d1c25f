/*
 * Pairs a point type from the JSON key "type" with a count from "points"; both are required.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointProviders(
    @Json(name = "type")
    val pointsType: String,

    @Json(name = "points")
    val pointsAmount: Int
)
