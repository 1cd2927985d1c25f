// Stand-in for Google Fit's Device (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

data class Device(
    val manufacturer: String,
    val model: String,
    val uid: String,
    val type: Int,
) {
    companion object {
        const val TYPE_PHONE = 1
    }
}
