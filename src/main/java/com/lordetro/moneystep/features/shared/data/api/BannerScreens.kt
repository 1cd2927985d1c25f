/*
 * Screens with JSON names equal to their keys; SETTINGS maps to "menu".
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.Json

enum class BannerScreens(val key:String) {
    @Json(name="calendar")
    CALENDAR("calendar"),
    @Json(name="home")
    HOME("home"),
    @Json(name="points")
    POINTS("points"),
    @Json(name="menu")
    SETTINGS("menu")
}
