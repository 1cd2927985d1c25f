/*
 * Holds one error entry: a session id read from "session_id", a duplicated flag and an error
 * message.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorListItem(
    @Json(name = "session_id") val sessionId: String,
    @Json(name = "duplicated") val duplicated: Boolean,
    @Json(name = "error") val error: String
)
