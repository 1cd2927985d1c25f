/*
 * Check-in body: code is required, and serial_code is optional and null when not given.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestBodySendingQrCode(
    @Json(name = "code")
    val code: String,
    @Json(name = "serial_code")
    val serialCode: String? = null
)
