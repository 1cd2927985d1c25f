package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Either key may be omitted; each missing list becomes a new empty list.
 */
@JsonClass(generateAdapter = true)
data class GoalValues (
    // Monthly goals; defaults to an empty list
    @Json(name="monthly")val monthlyGoalList: MutableList<GoalItem> = mutableListOf(),
    // Daily goals; defaults to an empty list
    @Json(name="daily")val daily: MutableList<GoalItem> = mutableListOf()
)
