/*
 * Carries the user's profile fields for an update request; units defaults to null and os defaults
 * to android when the caller gives no value.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateUserProfileRequest(
    @Json(name = "gender") val gender: Gender,
    @Json(name = "weight") val weight: Double,
    @Json(name = "height") val height: Double,
    @Json(name = "notifications") val notifications: Boolean,
    @Json(name = "deviceName") val deviceName: String,
    @Json(name = "units") val units: Units? = null,
    @Json(name = "os") val os: String = "android",
) {
    private companion object {}

    enum class Gender(private val value: String) {
        @Json(name = "MALE") male("MALE"),
        @Json(name = "FEMALE") female("FEMALE"),
        @Json(name = "OTHER") other("OTHER"),
    }

    enum class Units(private val value: String) {
        @Json(name = "imperial") imperial("imperial"),
        @Json(name = "metric") metric("metric"),
    }
}
