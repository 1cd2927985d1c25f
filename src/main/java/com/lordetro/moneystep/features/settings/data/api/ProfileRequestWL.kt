/*
 * Request body for updating the profile: gender, weight and height are required, while birthdate
 * and units default to null when omitted.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileRequestWL(
    @Json(name = "gender")
    val gender: String,
    @Json(name = "birthdate")
    val birthdate: String? = null,
    @Json(name = "weight")
    val weight: Double,
    @Json(name = "height")
    val height: Double,
    @Json(name = "units")
    val units: String? = null
)
