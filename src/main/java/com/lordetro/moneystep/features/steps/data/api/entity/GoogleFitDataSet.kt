/*
 * Holds an optional task id and its sessions, which fall back to null and an empty list when
 * absent.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleFitDataSet(
    @Json(name = "task_id") val taskId: String? = null,
    @Json(name = "sessions") val sessions: List<SessionsItem> = ArrayList(),
)
