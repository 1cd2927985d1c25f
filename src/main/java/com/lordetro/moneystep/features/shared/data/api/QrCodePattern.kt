/*
 * Holds the string found under the JSON key "code_pattern" as pattern.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QrCodePattern(
    @Json(name = "code_pattern")
    val pattern: String
)
