/*
 * Describes one month of step totals, with per-day MatrixStepSummary entries in dayMatrix.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * Moshi generates the adapter; missing points or achievements become empty lists, all other keys
 * are required, and timestamp needs an OffsetDateTime adapter registered with Moshi.
 */
@JsonClass(generateAdapter = true)
data class MonthStepMatrix (
    @Json(name ="total_steps")
    val totalSteps : Long,
    @Json(name = "steps")
    val steps : Long,
    @Json(name = "calories")
    val calories : Double,
    @Json(name = "distance")
    val distance : Double,
    @Json(name = "points")
    val pointProviders : List<PointProviders> = mutableListOf(),
    @Json(name ="today")
    val today : String,
    @Json(name ="day_matrix")
    val dayMatrix : List<MatrixStepSummary>,
    @Json(name ="achievements")
    val achievementsList : List<String> = mutableListOf(),
    @Json(name ="timestamp")
    val timeStamp : OffsetDateTime
)
