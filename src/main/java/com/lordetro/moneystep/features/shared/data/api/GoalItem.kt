/*
 * Holds one goal, a step count and its color, both required in JSON.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoalItem (
    @Json(name="steps")val goalSteps: Int,
    @Json(name="color")val goalColor: String
)
