/*
 * Holds one device's manufacturer, model, uid and integer type, each bound to a JSON key of the
 * same name.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "model") val model: String,
    @Json(name = "uid") val uid: String,
    @Json(name = "type") val type: Int
)
