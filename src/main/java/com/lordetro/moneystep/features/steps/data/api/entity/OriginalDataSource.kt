/*
 * Describes the origin of a data stream; when read from JSON through its Moshi adapter, a missing
 * device or appPackageName becomes null.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OriginalDataSource(
    @Json(name = "dataType") val dataType: DataType,
    @Json(name ="type") val type: Int,
    @Json(name = "device") val device: Device? =null,
    @Json(name = "streamName") val streamName: String,
    @Json(name = "streamIdentifier") val streamIdentifier: String,
    @Json(name = "appPackageName") val appPackageName: String? = null,
    ) {
}
