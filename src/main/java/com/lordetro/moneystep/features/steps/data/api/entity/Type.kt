/*
 * Describes a named type with its fields text; aggregateType may be absent or null, and then stays
 * null.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Type(
    @Json(name = "name") val name: String,
    @Json(name = "aggregateType") val aggregateType: String? = null,
    @Json(name = "fields") val fields: String,
)
