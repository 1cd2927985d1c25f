// Stand-in for Google Fit's Bucket (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

/**
 * Holds no end time, unlike Fit's Bucket, which also reports getEndTime.
 */
class Bucket(
    private val startMillis: Long,
    private val dataSets: List<DataSet>,
) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)

    fun getDataSet(dataType: DataType): DataSet? = dataSets.firstOrNull { it.dataType == dataType }
}
