/*
 * Holds one day's step summary: points, steps, total steps, calories, distance, goal, the date and
 * the moment the day starts.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import java.time.LocalDate
import java.time.OffsetDateTime

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi has no built-in adapters for LocalDate or OffsetDateTime, so converting this class needs
 * adapters for those types registered on the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class DayStepsSummary(
    @Json(name = "points") val points: Long,
    @Json(name = "steps") val steps: Long,
    @Json(name = "totalSteps") val totalSteps: Long,
    @Json(name = "calories") val calories: Double,
    @Json(name = "distance") val distance: Double,
    @Json(name = "date") val date: LocalDate,
    @Json(name = "dayStart") val dayStart: OffsetDateTime,
    @Json(name = "goal") val goal: Long,
)
