/*
 * Names a data type; its aggregate type is optional and defaults to null when absent.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataType(
    @Json(name = "name") val name: String,
    @Json(name = "aggregateType") val aggregateType: AggregateType? = null,
)
