/*
 * Login reply parsed by Moshi. Every field is required except vendors, which is empty when the
 * JSON omits it.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseWhiteLabel(
    val deviceId: String,
    val userId: String,
    val accessToken: String,
    val expiresIn: Int,
    val userState: String,
    val profileRequirements: List<String>,
    val refreshToken: String,
    val vendorId: String,
    val vendors: List<String> = emptyList(),
)
