/*
 * Describes one session as an optional type and source plus its data points; every field has a
 * default, so JSON may omit any of them.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionsItem(
    @Json(name = "type")
    val type: TypeGoogleSession? = null,

    @Json(name = "source")
    val source: String? = null,

    @Json(name = "dataPoints")
    val dataPoints: List<DataPoint> = mutableListOf(),
)
