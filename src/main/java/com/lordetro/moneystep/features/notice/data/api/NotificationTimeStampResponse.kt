/*
 * Holds the timestamp string returned when a notification is marked read; the key must be present
 * and non-null.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationTimeStampResponse(
    @Json(name = "timestamp") val timestamp: String
)
