/*
 * Moshi model of an agreement: id, nested language strings, info and status, all required, with
 * the id key exposed as agreementId.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementResponse(

    @Json(name = "id")
    val agreementId: String,

    @Json(name = "languages")
    val languages: AgreementLanguages,

    @Json(name = "info")
    val info: String,

    @Json(name = "status")
    val status: String
)
