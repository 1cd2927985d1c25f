/*
 * Pairs a Field with its value text, read and written as the JSON keys field and value.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Value(@Json(name = "field") val field: Field,
                 @Json(name = "value") val value: String)
