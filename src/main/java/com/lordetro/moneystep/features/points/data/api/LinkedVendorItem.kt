/*
 * Holds a linked vendor's id and its accepted point types; a missing list defaults to empty.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkedVendorItem(
    @Json(name = "id")
    val id: String,

    @Json(name = "accepted_point_types")
    val acceptedPointTypes: List<String> = mutableListOf()
)
