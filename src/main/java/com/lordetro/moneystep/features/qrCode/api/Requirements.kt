/*
 * Holds six flags decoded from a JSON requirements object; require_serial_code has no default and
 * must be present, while the other five default to false when absent but may hold null.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Requirements (

  @Json(name = "require_qr_code")
  val requireQrCode: Boolean? = false,

  @Json(name = "require_serial_code")
  val requireSerialCode: Boolean,

  @Json(name = "require_image")
  val requireImage: Boolean? = false,

  @Json(name = "require_location")
  val requireLocation: Boolean? = false,

  @Json(name = "require_list_of_wifi_bssids")
  val requireListOfWifiBssids: Boolean? = false,

  @Json(name = "require_list_of_le_bluetooth_devices")
  val requireListOfLeBluetoothDevices: Boolean? = false
)
