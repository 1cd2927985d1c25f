/*
 * Holds one notification read from JSON; every property is nullable and defaults to null, so a key
 * missing from the JSON gives null rather than a parse error.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class Notification(
    @Json(name = "id") val id: String? = null,
    @Json(name = "subject") val subject: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "date") val date: LocalDateTime? = null
)
