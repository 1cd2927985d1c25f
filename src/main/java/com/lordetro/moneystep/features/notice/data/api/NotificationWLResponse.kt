/*
 * Response body of the notifications list call: the list property defaults to an empty list, while
 * timestamp has no default.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationWLResponse(
    @Json(name = "notifications") val notificationList: List<NotificationItemWL> = arrayListOf(),
    @Json(name = "timestamp") val timestamp: String
)
