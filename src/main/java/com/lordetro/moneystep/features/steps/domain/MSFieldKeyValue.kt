/*
 * Pairs a string value with a field. fieldName defaults to that field's name, and field itself is
 * left out of JSON.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MSFieldKeyValue(
        @Json(ignore = true) val field: MSField = MSField("UNKNOWN", -1),
        val value: String,
        val fieldName: String = field.name)
