// Stand-in for Google Fit's Value (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

/**
 * Has no asInt or asFloat, unlike Fit's Value; only toString reads it.
 */
class Value(private val intValue: Int) {
    override fun toString(): String = intValue.toString()
}
