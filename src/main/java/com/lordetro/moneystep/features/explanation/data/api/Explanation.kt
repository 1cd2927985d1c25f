/*
 * Holds the optional "content" text of one explanation as parsed from JSON.
 */
package com.lordetro.moneystep.features.explanation.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Explanation(
    @Json(name = "content")
    val content: String?
)
