/*
 * Models a QR code description object from JSON; every field is nullable with a null default, and
 * pointsType is read from a camelCase key.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Description(
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "points")
    val points: Int? = null,
    @Json(name = "vendor_id")
    val vendorId: String? = null,
    @Json(name = "pointsType")
    val pointsType: String? = null
)
