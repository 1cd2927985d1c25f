// Stand-in for Google Fit's DataSource (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.data

data class DataSource(
    val dataType: DataType,
    val type: Int,
    val appPackageName: String?,
    val device: Device?,
    val streamName: String,
) {
    /** Built like Fit's identifier: type:dataType:package:device:stream. */
    val streamIdentifier: String
        get() = listOfNotNull(
            if (type == TYPE_RAW) "raw" else "derived",
            dataType.name,
            appPackageName,
            device?.let { "${it.manufacturer}:${it.model}:${it.uid}" },
            streamName,
        ).joinToString(":")

    companion object {
        const val TYPE_RAW = 0
    }
}
