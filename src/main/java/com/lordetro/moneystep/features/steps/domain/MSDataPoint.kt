/*
 * Holds a step data point in the app's own types and converts it both ways. fromFitDataPoint
 * builds one from a Google Fit DataPoint, mapping its times, sources, type and the requested field
 * values. toDataPoint turns it into the API-side DataPoint entity, carrying only the original
 * source.
 */
package com.lordetro.moneystep.features.steps.domain

import com.lordetro.moneystep.features.steps.domain.MSField.Companion.fromFitnessField
import com.squareup.moshi.JsonClass
import com.lordetro.moneystep.features.steps.data.api.entity.DataPoint
import com.lordetro.moneystep.features.steps.data.api.entity.Field
import com.lordetro.moneystep.features.steps.data.api.entity.Value
import java.time.Instant
import java.util.concurrent.TimeUnit

@JsonClass(generateAdapter = true)
data class MSDataPoint(val timeStamp: Instant,
                       val startTime: Instant,
                       val endTime: Instant,
                       val dataSource: MSDataSource,
                       val originalDataSource: MSDataSource,
                       val dataType: MSDataType,
                       val values: List<MSFieldKeyValue>) {
    companion object {
      /**
       * Times pass through epoch milliseconds, so any finer precision is dropped. Values follow
       * the order of the given fields, and each is read from this point and stored as its toString
       * text.
       */
      fun com.google.android.gms.fitness.data.DataPoint.fromFitDataPoint(
          fields: List<com.google.android.gms.fitness.data.Field>): MSDataPoint {
            val timeStamp = Instant.ofEpochMilli(this.getTimestamp(TimeUnit.MILLISECONDS))
            val startTime = Instant.ofEpochMilli(this.getStartTime(TimeUnit.MILLISECONDS))
            val endTime = Instant.ofEpochMilli(this.getEndTime(TimeUnit.MILLISECONDS))
            val dataSource = MSDataSource.fromDataSource(this.dataSource)
            val originalDataSource = MSDataSource.fromDataSource(this.originalDataSource)
            // Throws NullPointerException when fromDataType returns null for this point's type.
            val dataType = MSDataType.fromDataType(this.dataType)!!

            val values = fields.map {
              val field = it.fromFitnessField()
              val value = this.getValue(it).toString()

              MSFieldKeyValue(field, value)
            }

            return MSDataPoint(
                timeStamp,
                startTime,
                endTime,
                dataSource,
                originalDataSource,
                dataType,
                values)
      }

      /**
       * The dataSource property is not passed on; only originalDataSource, converted by
       * toOriginalDataSource, reaches DataPoint. Each field value is rebuilt as Field(name,
       * format) and wrapped in Value together with its text.
       */
      fun MSDataPoint.toDataPoint(): DataPoint {
          val originalDataSource =
            MSDataSource.toOriginalDataSource(this.originalDataSource)
          val dataType = MSDataType.toDataType(this.dataType)
          val values = this.values.map { msFieldKeyValue ->
              val field = Field(msFieldKeyValue.field.name, msFieldKeyValue.field.format)
              Value(field, msFieldKeyValue.value)
          }

          return DataPoint(
              timeStamp,
              startTime,
              endTime,
              originalDataSource,
              dataType,
              values)
    }
  }
}
