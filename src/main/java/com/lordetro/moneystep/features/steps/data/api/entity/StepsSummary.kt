/*
 * Holds a steps summary with an optional date range, today, a per-day matrix, an error list that
 * defaults to empty, and a required timestamp, each mapped to a snake_case JSON key.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.LocalDate
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class StepsSummary(
    @Json(name = "from_date") val fromDate: LocalDate? = null,
    @Json(name = "to_date") val toDate: LocalDate? = null,
    @Json(name = "today") val today: LocalDate? = null,
    @Json(name = "day_matrix") val dayMatrix: List<MatrixStepSummary>? = null,
    @Json(name = "errors") val errorList: List<ErrorListItem> = mutableListOf(),
    @Json(name = "timestamp") val timeStamp: OffsetDateTime,
)
