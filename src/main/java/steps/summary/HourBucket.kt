/*
 * Derives one hour's step count and earliest sample time from its data set.
 */
package steps.summary

import com.lordetro.moneystep.features.steps.domain.MSDataSet
import com.lordetro.moneystep.features.steps.domain.MSField
import java.time.Instant

data class HourBucket(
        val hour: Int,
        val dataSet: MSDataSet
) {
    /**
     * Evaluated once at construction: sums, as an Int, every point value whose field equals
     * MSField("steps", 1).
     */
    val steps: Int =
            dataSet.dataPoints.sumBy { point ->
                point.values
                        .filter { it.field == MSField("steps", 1) }
                        .sumBy { it.value.toInt() }
            }

    /**
     * Null when the data set has no points.
     */
    val earliestTime: Instant? =
            dataSet.dataPoints.minOfOrNull { point -> point.startTime }
}
