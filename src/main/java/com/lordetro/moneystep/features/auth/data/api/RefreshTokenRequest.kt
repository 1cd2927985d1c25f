/*
 * Request body that sends the device_id together with the refresh_token string.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequest(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "refresh_token") val refreshToken: String,
)
