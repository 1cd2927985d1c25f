/*
 * Uses the same three JSON keys as Type, but aggregateType maps to aggregatedType and is required,
 * not nullable.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypeGoogleSession(
    @Json(name = "name") val name: String,
    @Json(name = "aggregateType") val aggregatedType: String,
    @Json(name = "fields") val fields: String
)
