/*
 * Models a JSON response with three optional strings and four optional nested objects, including
 * Requirements; every property is nullable and defaults to null when its key is absent.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendingQrCodeResponse (

  @Json(name = "state")
  val state: String? = null,

  @Json(name = "title")
  val title: String? = null,

  @Json(name = "message")
  val message: String? = null,

  @Json(name = "description")
  val description: Description? = null,

  @Json(name = "requirements")
  val requirements: Requirements? = null,

  @Json(name = "granted_points")
  val grantedPoints: GrantedPoints? = null,

  @Json(name = "user_points")
  val userPoints: UserPoints? = null
)
