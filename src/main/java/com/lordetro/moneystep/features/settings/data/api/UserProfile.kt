/*
 * Describes a user profile read from JSON by Moshi, with every field optional, so a response
 * missing any key still parses with that property null.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

/**
 * createdAt and validitySendDate are LocalDateTime, which Moshi has no built-in adapter for, so
 * the Moshi instance used must register one.
 */
@JsonClass(generateAdapter = true)
data class UserProfile(
  @Json(name = "gender")
  val gender: Gender? = null,
  @Json(name = "weight")
  val weight: Double? = null,
  @Json(name = "height")
  val height: Double? = null,
  @Json(name = "notifications")
  val notifications: Boolean? = null,
  @Json(name = "deviceName")
  val deviceName: String? = null,
  @Json(name = "units")
  val units: Units? = null,
  @Json(name = "createdAt")
  val createdAt: LocalDateTime? = null,
  @Json(name = "validitySendDate")
  val validitySendDate: LocalDateTime? = null,
  @Json(name = "deviceId")
  val deviceId: String? = null,
  @Json(name = "toranokoId")
  val toranokoId: String? = null
) {

  enum class Gender(private val value: kotlin.String) {
    @Json(name = "male") male("male"),
    @Json(name = "female") female("female"),
    @Json(name = "other") other("other"),
  }

  /**
   * A units string other than imperial or metric cannot map to a constant here.
   */
  enum class Units(private val value: kotlin.String) {
    @Json(name = "imperial") imperial("imperial"),
    @Json(name = "metric") metric("metric"),
  }
}
