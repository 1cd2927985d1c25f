/*
 * Describes a task with an id, a type, start and end times, and a started flag, each read from the
 * JSON key named in its annotation.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Task(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "start") val start: OffsetDateTime,
    @Json(name = "end") val end: OffsetDateTime,
    @Json(name = "is_started") val started: Boolean,
)
