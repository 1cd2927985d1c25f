/*
 * JSON model with a required toranoko object and a stepsDelaySeconds that defaults to 0.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AndroidInfo(
    @Json(name = "toranoko")
    val toranoko: ToranokoInfo,
    @Json(name = "stepsDelaySeconds")
    val stepsDelaySeconds: Int = 0
)
