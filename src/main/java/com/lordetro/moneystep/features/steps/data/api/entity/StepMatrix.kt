/*
 * Holds the "today" string, the "day_matrix" list of MatrixStepSummary entries and a "timestamp"
 * read as an OffsetDateTime.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
data class StepMatrix(

    @Json(name = "today")
    val today: String,

    @Json(name = "day_matrix")
    val dayMatrix: List<MatrixStepSummary>,

    @Json(name = "timestamp")
    val timeStamp: OffsetDateTime
)
