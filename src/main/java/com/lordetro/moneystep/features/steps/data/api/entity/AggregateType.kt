/*
 * An aggregate type as Moshi reads it: one required name string.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AggregateType(
    @Json(name = "name") val name: String
)
