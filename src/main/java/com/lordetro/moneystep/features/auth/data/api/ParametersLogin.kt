/*
 * Request body that carries vendor_id and code, plus an optional additionalProp3 that defaults to
 * null.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParametersLogin(
  @Json(name = "vendor_id")
  val vendorId: String,
  @Json(name = "code")
  val code: String,
  @Json(name = "additionalProp3")
  val additionalProp3: String? = null
)
