/*
 * Two selector values, serialized by their exact constant names.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json

enum class BannerSelector {
    @Json(name="RANDOM")
    RANDOM,
    @Json(name="DAY_OF_WEEK")
    DAY_OF_WEEK
}
