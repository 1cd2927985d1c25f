// Stand-in for Google Fit's DataPoint (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class DataPoint(
    val dataSource: DataSource,
    private val startMillis: Long,
    private val endMillis: Long,
    private val values: Map<Field, Value>,
) {
    /**
     * Always dataSource here; Fit can name another source for derived points.
     */
    val originalDataSource: DataSource
        get() = dataSource

    val dataType: DataType
        get() = dataSource.dataType

    fun getTimestamp(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)

    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)

    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)

    fun getValue(field: Field): Value = values[field] ?: Value(0)
}
