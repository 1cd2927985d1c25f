/*
 * Describes the profile payload that Moshi decodes from the server, mapping snake_case JSON keys
 * to Kotlin properties. The birthdate and units keys may be absent or null and default to null,
 * while every other field is required.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileResponseWL(
    @Json(name = "gender")
    val userGender: Gender,
    @Json(name = "birthdate")
    val userBirthday: String? = null,
    @Json(name = "weight")
    val userWeight: Double,
    @Json(name = "height")
    val userHeight: Double,
    @Json(name = "units")
    val units: String? = null,
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "last_login_date")
    val lastLoginDate: String
) {
    /**
     * Moshi matches gender by the upper-case names in the Json annotations, so MALE, FEMALE and
     * OTHER are the only strings accepted.
     */
    enum class Gender(private val value: String) {
        @Json(name = "MALE")
        male("MALE"),
        @Json(name = "FEMALE")
        female("FEMALE"),
        @Json(name = "OTHER")
        other("OTHER");
    }
}
