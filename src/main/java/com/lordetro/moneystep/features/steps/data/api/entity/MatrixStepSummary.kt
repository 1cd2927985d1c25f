/*
 * Carries one day's step summary from JSON: the step totals, calories, distance, the day, and the
 * hour_steps and points lists, which default to empty when absent.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class MatrixStepSummary(
    @Json(name = "steps") val steps: Long,
    @Json(name = "total_steps") val totalSteps: Long,
    @Json(name = "calories") val calories: Double,
    @Json(name = "distance") val distance: Double,
    @Json(name = "day") val day: LocalDate,
    @Json(name = "hour_steps") val hourStepsList: List<Int> = ArrayList(),
    @Json(name = "points") val pointProviders: List<PointProviders> = ArrayList(),
)
