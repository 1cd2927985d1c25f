/*
 * Holds the required "transfer" string read from a JSON object.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkedVendorStrings(
    @Json(name = "transfer")
    val transfer: String
)
