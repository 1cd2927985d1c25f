/*
 * Holds one data point: a timestamp, start and end Instants, a source, a data type and values; the
 * wire keys "datatype" and "originalDataSource" differ in case from their properties.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DataPoint(
    @Json(name = "timeStamp")
    val timeStamp: Instant,
    @Json(name = "startTime")
    val startTime: Instant,
    @Json(name = "endTime")
    val endTime: Instant,
    @Json(name = "originalDataSource")
    val originalDatasource: OriginalDataSource,
    @Json(name = "datatype")
    val dataType: DataType,
    @Json(name = "values")
    val values: List<Value>
)
