/*
 * Holds one entry of the notifications list; it has Notification's fields plus is_read, which
 * defaults to false, while the other fields default to null.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class NotificationItemWL(
    @Json(name = "id") val id: String? = null,
    @Json(name = "subject") val subject: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "date") val date: LocalDateTime? = null,
    @Json(name = "is_read") val isRead: Boolean = false
)
