// Stand-in for Google Fit's Field (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

data class Field(val name: String, val format: Int) {
    companion object {
        const val FORMAT_INT32 = 1
        const val FORMAT_FLOAT = 2

        @JvmField
        val FIELD_STEPS = Field("steps", FORMAT_INT32)

        @JvmField
        val FIELD_RPM = Field("rpm", FORMAT_FLOAT)
    }
}
