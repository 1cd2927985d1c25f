/*
 * Models a check-in QR code reply read from JSON; requirements has no default and must be present,
 * absent points becomes 0 and other absent fields become null.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckinQrCodeResponse(
    @Json(name = "requirements")
    val requirements: Requirements,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "points")
    val points: Int? = 0,
    @Json(name = "vendor_id")
    val vendorId: String? = null,
    @Json(name = "points_type")
    val pointsType: String? = null,
)
