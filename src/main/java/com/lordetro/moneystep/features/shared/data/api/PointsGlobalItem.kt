/*
 * Holds a required id and name, both strings, read from a JSON object.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointsGlobalItem(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String
)
