/*
 * Mirrors a Google Fit DataSource as a serializable value and converts it both ways: it is built
 * from the Fit object and turned into the API entity OriginalDataSource.
 */
package com.lordetro.moneystep.features.steps.domain

import com.google.android.gms.fitness.data.DataSource
import com.lordetro.moneystep.features.steps.domain.MSDevice.Companion.fromFitnessDevice
import com.lordetro.moneystep.features.steps.domain.MSDevice.Companion.toDevice
import com.squareup.moshi.JsonClass
import com.lordetro.moneystep.features.steps.data.api.entity.OriginalDataSource

@JsonClass(generateAdapter = true)
data class MSDataSource(
  val dataType: MSDataType, // データタイプ
  val type: Int, // ソースタイプ
  val appPackageName: String?, // アプリのパッケージ
  val device: MSDevice?, // デバイス
  val streamName: String, // データストリームの固有名
  val streamIdentifier: String
) {

  companion object {

    // 変換
    fun toOriginalDataSource(dataSource: MSDataSource): OriginalDataSource {
      return OriginalDataSource(
        MSDataType.toDataType(dataSource.dataType),
        dataSource.type,
        dataSource.device.toDevice(),
        dataSource.streamName,
        dataSource.streamIdentifier,
        dataSource.appPackageName
      )
    }

    /**
     * The type assertion fails only if the Fit source has no data type, because fromDataType
     * returns null only in that case.
     */
    fun fromDataSource(dataSource: DataSource): MSDataSource {
      return MSDataSource(
            MSDataType.fromDataType(dataSource.dataType)!!,
            dataSource.type,
            dataSource.appPackageName,
            dataSource.device.fromFitnessDevice(),
            dataSource.streamName,
            dataSource.streamIdentifier
          )
    }
  }
}
