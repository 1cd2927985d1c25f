/*
 * Converts a Google Fit DataSet into an app-side value that Moshi can serialize, holding its type,
 * its source and its points, each converted by its own factory.
 */
package com.lordetro.moneystep.features.steps.domain

import com.google.android.gms.fitness.data.DataSet
import com.lordetro.moneystep.features.steps.domain.MSDataPoint.Companion.fromFitDataPoint
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MSDataSet(
    val dataType: MSDataType,
    val dataSource: MSDataSource,
    val dataPoints: List<MSDataPoint>
) {
    companion object {
        fun fromDataSet(dataSet: DataSet): MSDataSet {
            // fromDataType returns null only for a null type, so this assertion fails only when
            // the Fit set has no data type.
            val dataType = MSDataType.fromDataType(dataSet.dataType)!!
            val dataSource = MSDataSource.fromDataSource(dataSet.dataSource)
            val dataPoints = dataSet.dataPoints.map { it.fromFitDataPoint(dataSet.dataType.fields) }
            return MSDataSet(dataType, dataSource, dataPoints)
        }
    }
}
