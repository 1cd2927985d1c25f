/*
 * Holds the login credentials sent under snake_case JSON keys; forced falls back to false when
 * omitted.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToranokoLoginRequest(
    @Json(name = "toranoko_id") val toranokoId: String,
    @Json(name = "password") val password: String,
    @Json(name = "forced") val forced: Boolean = false,
)
