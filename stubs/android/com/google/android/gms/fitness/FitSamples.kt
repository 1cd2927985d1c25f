// Stand-in control for Google Fit's step history (no Play services here): the runner or a test puts
// step samples in; HistoryClient answers the app's bucketed reads from them.
package com.google.android.gms.fitness

import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Device
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Value
import java.time.Instant

object FitSamples {
    private class Sample(val startMillis: Long, val endMillis: Long, val steps: Int)

    private val samples = mutableListOf<Sample>()

    private val source = DataSource(
        dataType = DataType.TYPE_STEP_COUNT_DELTA,
        type = DataSource.TYPE_RAW,
        appPackageName = "com.google.android.gms",
        device = Device("Google", "Pixel", "stand-in-device", Device.TYPE_PHONE),
        streamName = "step_count_delta",
    )

    /** Adds [steps] walked between [start] and [end]. */
    @JvmStatic
    fun add(start: Instant, end: Instant, steps: Int) = add(start.toEpochMilli(), end.toEpochMilli(), steps)

    @JvmStatic
    fun add(startMillis: Long, endMillis: Long, steps: Int) {
        require(endMillis >= startMillis && steps >= 0)
        synchronized(samples) { samples += Sample(startMillis, endMillis, steps) }
    }

    @JvmStatic
    fun clear() {
        synchronized(samples) { samples.clear() }
    }

    /** Step data points whose start lies in [startMillis, endMillis). */
    internal fun stepPoints(startMillis: Long, endMillis: Long): List<DataPoint> =
        synchronized(samples) {
            samples.filter { it.startMillis >= startMillis && it.startMillis < endMillis }
                .sortedBy { it.startMillis }
                .map { DataPoint(source, it.startMillis, it.endMillis, mapOf(Field.FIELD_STEPS to Value(it.steps))) }
        }

    internal val dataSource: DataSource
        get() = source
}
