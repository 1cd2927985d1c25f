/*
 * Moshi model of a login body carrying a device identifier and a password.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(

    @Json(name = "deviceId")
    val deviceId: String,

    @Json(name = "password")
    val password: String,
)
