/*
 * Holds a user group id and its banner groups, which default to empty.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class BannerItem (
    @Json(name="id")
    val userGroupId:String,
    @Json(name="bannerGroups")
    val bannerGroups:List<BannerGroup> = mutableListOf()
)
