/*
 * Request body for a point transfer; both fields have no defaults, so both are required.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferPointRequest(
    @Json(name = "point_types") val pointTypes: List<String>,
    @Json(name = "vendor_id") val vendorId: String
)
