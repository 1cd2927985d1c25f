/*
 * Holds a device's manufacturer, model, uid and type. Companion extensions copy these four values,
 * in the same order, to the data-layer Device and from the Google Fit Device, and a null receiver
 * yields null.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonClass
import com.lordetro.moneystep.features.steps.data.api.entity.Device

@JsonClass(generateAdapter = true)
data class MSDevice(
  val manufacturer: String,
  val model: String,
  val uid: String,
  val type: Int
) {

  companion object {
    fun MSDevice?.toDevice(): Device? {
      if (this == null) return null
      return Device(this.manufacturer, this.model, this.uid, this.type)
    }

    fun com.google.android.gms.fitness.data.Device?.fromFitnessDevice(): MSDevice? {
      if (this == null) return null
      return MSDevice(this.manufacturer, this.model, this.uid,
          this.type)
    }
  }
}
