// Stand-in for Google Fit's Bucket (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class Bucket(
    private val startMillis: Long,
    private val endMillis: Long,
    val dataSets: List<DataSet>,
) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)

    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)

    fun getDataSet(dataType: DataType): DataSet? = dataSets.firstOrNull { it.dataType == dataType }
}
