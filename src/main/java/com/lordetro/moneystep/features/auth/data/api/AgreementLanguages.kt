/*
 * Moshi model for an agreement's three required language strings, read from the JSON keys
 * additionalProp1 to additionalProp3.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementLanguages(

    @Json(name = "additionalProp1")
    val additionalPro1: String,

    @Json(name = "additionalProp2")
    val additionalPro2: String,

    @Json(name = "additionalProp3")
    val additionalPro3: String
)
