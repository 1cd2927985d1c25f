/*
 * Holds an optional helpdesk URL, whose JSON value may be null or absent.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Support(
    @Json(name = "helpdeskUrl")
    val helpdeskUrl: String?
)
