// Stand-in for Google Fit's DataType (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

data class DataType(val name: String, val fields: List<Field>) {
    companion object {
        @JvmField
        val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta", listOf(Field.FIELD_STEPS))

        @JvmField
        val TYPE_STEP_COUNT_CUMULATIVE = DataType("com.google.step_count.cumulative", listOf(Field.FIELD_STEPS))

        @JvmField
        val TYPE_STEP_COUNT_CADENCE = DataType("com.google.step_count.cadence", listOf(Field.FIELD_RPM))

        /** As in Fit, the aggregate of the step delta is the step delta type itself. */
        @JvmField
        val AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA
    }
}
