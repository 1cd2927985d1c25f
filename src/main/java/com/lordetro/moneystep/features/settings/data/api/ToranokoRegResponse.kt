/*
 * Holds the server's registration URL, which is null when the key is absent or null.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToranokoRegResponse(
    @Json(name = "register_url") val registerUrl: String? = null,
)
