/*
 * Holds the points data fetched from the service under its JSON key names. Every property has a
 * default, so an absent key yields an empty list or false.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetrievePointsResponse(
    @Json(name = "points") val pointsList: List<PointResponseItem> = ArrayList(),
    @Json(name = "linked_vendors") val linkedVendorList: List<LinkedVendorItem> = ArrayList(),
    @Json(name = "in_transfer") val isTransfer: Boolean = false
)
