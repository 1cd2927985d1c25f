/*
 * Describes a data source: its data type, an integer type code, an optional package name that
 * defaults to null, a stream name and a stream identifier.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSource(
    @Json(name = "dataType")
    val dataType: DataType,
    @Json(name = "type")
    val type: Int,
    @Json(name = "appPackageName")
    val appPackageName: String? = null,
    @Json(name = "streamName")
    val streamName: String,
    @Json(name = "streamIdentifier")
    val streamIdentifier: String
)
