/*
 * Holds one task's step total, read from the task_id and total_steps JSON keys.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TotalSteps(
    @Json(name = "task_id") val taskId: String,
    @Json(name = "total_steps") val steps: Int,
)
