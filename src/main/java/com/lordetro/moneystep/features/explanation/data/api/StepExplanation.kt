/*
 * Wraps one required, non-null Explanation stored under the JSON key "pp-steps-explanation".
 */
package com.lordetro.moneystep.features.explanation.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StepExplanation(
    @Json(name = "pp-steps-explanation")
    val explanation: Explanation
)
