/*
 * Login request body; Moshi writes it with the parameters under a "parameters" key.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestWhiteLabel(
    @Json(name = "parameters")
    val parameters: ParametersLogin,
)
