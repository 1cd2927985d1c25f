/*
 * Pairs a string name with an integer format, bound to the JSON keys "name" and "format".
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Field(
    @Json(name = "name") val name: String,
    @Json(name = "format") val format: Int
)
