// Stand-in for Google Fit's DataReadRequest (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(
    val dataTypes: List<DataType>,
    val bucketDurationMillis: Long,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
) {
    class Builder {
        private val dataTypes = mutableListOf<DataType>()
        private var bucketDurationMillis = 0L
        private var startTimeMillis = 0L
        private var endTimeMillis = 0L

        /**
         * Fit's builder also has aggregate(), absent here, so read is the only way to name a type.
         */
        fun read(dataType: DataType): Builder = apply { dataTypes += dataType }

        fun bucketByTime(duration: Int, unit: TimeUnit): Builder =
            apply { bucketDurationMillis = unit.toMillis(duration.toLong()) }

        fun setTimeRange(start: Long, end: Long, unit: TimeUnit): Builder = apply {
            startTimeMillis = unit.toMillis(start)
            endTimeMillis = unit.toMillis(end)
        }

        fun build(): DataReadRequest {
            require(dataTypes.isNotEmpty()) { "Must add at least one data type" }
            require(startTimeMillis in 1..endTimeMillis) { "Invalid time range" }
            return DataReadRequest(dataTypes.toList(), bucketDurationMillis, startTimeMillis, endTimeMillis)
        }
    }
}
