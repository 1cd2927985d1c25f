/*
 * Request body that carries only the new memo text, under the JSON key memo.
 */
package com.lordetro.moneystep.features.memo.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateMemoRequest(
    @Json(name = "memo") val memo: String
)
