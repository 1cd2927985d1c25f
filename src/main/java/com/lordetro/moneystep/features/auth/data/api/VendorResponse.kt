/*
 * Vendor entry parsed by Moshi; loginText may be absent or null, and the other fields are
 * required.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendorResponse(
    val id: String,
    val name: String,
    val loginText: String? = null,
    val isVisible: Boolean,
)
