/*
 * Holds a user's points, linked vendors and transfer flag as read from JSON; absent fields fall
 * back to empty lists and false through the constructor defaults.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.lordetro.moneystep.features.points.data.api.LinkedVendorItem
import com.lordetro.moneystep.features.points.data.api.PointResponseItem

@JsonClass(generateAdapter = true)
data class UserPoints(
    @Json(name = "points")
    val points: List<PointResponseItem> = ArrayList(),
    @Json(name = "linked_vendors")
    val linkedVendors: List<LinkedVendorItem> = ArrayList(),
    @Json(name = "in_transfer")
    val inTransfer: Boolean? = false
)
