/*
 * Memo with a type, a LocalDate and its text. With generateAdapter = true, Moshi uses
 * MemoJsonAdapter for it.
 */
package com.lordetro.moneystep.features.memo.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class Memo(
    @Json(name = "type") val type: String,
    @Json(name = "date") val date: LocalDate,
    @Json(name = "memo") val memo: String
)
