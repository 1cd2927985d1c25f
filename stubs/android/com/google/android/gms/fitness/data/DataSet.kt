// Stand-in for Google Fit's DataSet (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

class DataSet(
    val dataSource: DataSource,
    val dataPoints: List<DataPoint>,
) {
    val dataType: DataType
        get() = dataSource.dataType
}
