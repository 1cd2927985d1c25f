/*
 * Holds a data field's name and numeric format, with an extension that copies both from a Google
 * Fit Field.
 */
package com.lordetro.moneystep.features.steps.domain

import com.google.android.gms.fitness.data.Field
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MSField(val name: String, val format: Int) {
  companion object {
    fun Field.fromFitnessField(): MSField {
      return MSField(this.name, this.format)
    }

  }
}
