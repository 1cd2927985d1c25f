/*
 * Converts DataPoint to and from a JSON object with six required keys. fromJson puts each key into
 * a nullable local as it appears, in any order, and skips unknown keys. It builds DataPoint only
 * after the object closes, and throws if any key was null or never seen. toJson writes the same
 * six keys in declaration order. Each nested type is handled by an adapter looked up once from the
 * Moshi instance at construction.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.Instant

internal class DataPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataPoint>() {
  /**
   * The index in this list is the case number selectName returns in fromJson, so the order must
   * match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeStamp", "startTime",
        "endTime", "originalDataSource", "datatype", "values")

  /**
   * One Instant adapter serves timeStamp, startTime and endTime; construction fails if the given
   * Moshi instance has no adapter for Instant.
   */
  private val instantAdapter: JsonAdapter<Instant> =
      moshi.adapter(Instant::class.java, emptySet(), "timeStamp")

  private val originalDataSourceAdapter: JsonAdapter<OriginalDataSource> =
      moshi.adapter(OriginalDataSource::class.java, emptySet(), "originalDatasource")

  private val dataTypeAdapter: JsonAdapter<DataType> =
      moshi.adapter(DataType::class.java, emptySet(), "dataType")

  /**
   * Built from the parameterized List<Value> type, so the element type Value reaches Moshi's list
   * adapter.
   */
  private val listOfValueAdapter: JsonAdapter<List<Value>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Value::class.java), emptySet(),
      "values")

  /**
   * 31 is the exact length of the result: 21 + 9 + 1 characters.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DataPoint").append(')')
    }

  public override fun fromJson(reader: JsonReader): DataPoint {
    var timeStamp: Instant? = null
    var startTime: Instant? = null
    var endTime: Instant? = null
    var originalDatasource: OriginalDataSource? = null
    var dataType: DataType? = null
    var values: List<Value>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch throws on an explicit JSON null, and a key repeated in the input keeps its
        // last value.
        0 -> timeStamp = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
            "timeStamp", reader)

        1 -> startTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
            "startTime", reader)

        2 -> endTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
            "endTime", reader)

        3 -> originalDatasource = originalDataSourceAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("originalDatasource", "originalDataSource", reader)

        4 -> dataType = dataTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
            "datatype", reader)

        5 -> values = listOfValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values",
            "values", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in property order, so an object lacking both startTime and values
    // reports startTime.
    return DataPoint(
      timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timeStamp", reader),
      startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
      endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
      originalDatasource = originalDatasource ?: throw Util.missingProperty("originalDatasource",
          "originalDataSource", reader),
      dataType = dataType ?: throw Util.missingProperty("dataType", "datatype", reader),
      values = values ?: throw Util.missingProperty("values", "values", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DataPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeStamp")
    instantAdapter.toJson(writer, value_.timeStamp)
    writer.name("startTime")
    instantAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    instantAdapter.toJson(writer, value_.endTime)
    writer.name("originalDataSource")
    originalDataSourceAdapter.toJson(writer, value_.originalDatasource)
    writer.name("datatype")
    dataTypeAdapter.toJson(writer, value_.dataType)
    writer.name("values")
    listOfValueAdapter.toJson(writer, value_.values)
    writer.endObject()
  }
}
