/*
 * Vendor record with two required strings and a nested LinkedVendorStrings, mapped to same-named
 * JSON keys.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendorsGlobalItem(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "strings") val strings: LinkedVendorStrings
)
