/*
 * Wraps a list of session requests with an optional task id; both default when absent.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StepsMockRequest(
    @Json(name = "task_id") val taskId: String? = null,
    @Json(name = "sessions") val session: List<SessionMockRequest> = arrayListOf()
)
