/*
 * Holds the required package name and store URL strings read from a JSON object.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToranokoInfo(
    @Json(name = "packageName")
    val packageName: String,
    @Json(name = "storeUrl")
    val storeUrl: String
)
