/*
 * Carries one session as JSON through Moshi; steps_start and steps_end must be given, and the rest
 * default to "Android", null, 100, 10 and 1000 when omitted.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionMockRequest(
    @Json(name = "steps_start") val stepStart: String,
    @Json(name = "steps_end") val stepsEnd: String,
    @Json(name = "collector_id") val collectorId: String = "Android",
    @Json(name = "session_id") val sessionId: String? = null,
    @Json(name = "calories") val calories: Int = 100,
    @Json(name = "distance") val distance: Int = 10,
    @Json(name = "steps") val steps: Int = 1000,
)
