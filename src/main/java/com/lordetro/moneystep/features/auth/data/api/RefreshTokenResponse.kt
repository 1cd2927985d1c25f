/*
 * Token refresh reply; Moshi maps the JSON keys access_token and expiration onto these properties.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenResponse(
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "expiration")
    val expiration: Long,
)
