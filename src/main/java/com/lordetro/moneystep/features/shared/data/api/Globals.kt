package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter from this class. A property with a default may be left out of
 * the JSON; registerToranoko and stepGoals have none, so they must be present.
 */
@JsonClass(generateAdapter = true)
data class Globals (
    // Registration value, required in the payload
    @Json(name="registerToranoko")val registerToranoko: String,
    // Android app properties
    @Json(name="android")val androidData: AndroidInfo? = null,
    // Step goals
    @Json(name="stepGoals")val stepGoals: GoalValues,
    // Points Global section.  Defaults to an empty list when absent; an
    // explicit null is rejected on deserialization.
    @Json(name="points")val points: List<PointsGlobalItem> = mutableListOf(),
    // Vendor Globals section.  Defaults to an empty list when absent; an
    // explicit null is rejected on deserialization.
    @Json(name="vendors")val vendors: List<VendorsGlobalItem> = mutableListOf(),
    // Support
    @Json(name="support")val support: Support? = null,
    // QR Code Patterns
    @Json(name="qrcode")val qrCodePattern: QrCodePattern? = null
)
