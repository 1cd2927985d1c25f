/*
 * Reads and writes MSDataPoint as a flat JSON object with seven keys. Each key goes through a
 * sub-adapter obtained from Moshi at construction: one Instant adapter serves all three times, one
 * MSDataSource adapter serves both sources, and a list adapter handles values. fromJson accepts
 * the keys in any order and then checks that all seven are present; toJson emits them in the
 * declared order.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.Instant
import kotlin.collections.emptySet

class MSDataPointJsonAdapter(moshi: Moshi) : JsonAdapter<MSDataPoint>() {
  /**
   * The position of each name sets the index selectName returns, and the when branches in fromJson
   * match on it: 0 is timeStamp and 6 is values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeStamp", "startTime",
      "endTime", "dataSource", "originalDataSource", "dataType", "values")

  /**
   * Fetched in the constructor, so a Moshi instance with no Instant adapter fails when this
   * adapter is built rather than on first use.
   */
  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "timeStamp")

  private val dataSourceAdapter: JsonAdapter<MSDataSource> = moshi.adapter(MSDataSource::class.java,
      emptySet(), "dataSource")

  private val dataTypeAdapter: JsonAdapter<MSDataType> = moshi.adapter(MSDataType::class.java,
      emptySet(), "dataType")

  /**
   * Built from a List<MSFieldKeyValue> parameterized type, so Moshi returns a list adapter that
   * reads and writes each element through the MSFieldKeyValue adapter.
   */
  private val valuesAdapter: JsonAdapter<List<MSFieldKeyValue>> =
	  moshi.adapter(Types.newParameterizedType(List::class.java, MSFieldKeyValue::class.java),
      emptySet(), "values")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MSDataPoint").append(')') }

  override fun fromJson(reader: JsonReader): MSDataPoint {
    var timeStamp: Instant? = null
    var startTime: Instant? = null
    var endTime: Instant? = null
    var dataSource: MSDataSource? = null
    var originalDataSource: MSDataSource? = null
    var dataType: MSDataType? = null
    var values: List<MSFieldKeyValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that repeats overwrites its slot. A JSON null on any key throws unexpectedNull right
      // away, because every property is non-null.
      when (reader.selectName(options)) {
        0 -> timeStamp = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
            "timeStamp", reader)
        1 -> startTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
            "startTime", reader)
        2 -> endTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
            "endTime", reader)
        3 -> dataSource = dataSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "dataSource", "dataSource", reader)
        4 -> originalDataSource = dataSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "originalDataSource", "originalDataSource", reader)
        5 -> dataType = dataTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
            "dataType", reader)
        6 -> values = valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values",
            "values", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every slot must be filled by now, and the first missing one in argument order throws
    // missingProperty. For example, an object lacking both dataType and values reports dataType,
    // since dataType is checked first.
    return MSDataPoint(
        timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timeStamp", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        dataSource = dataSource ?: throw Util.missingProperty("dataSource", "dataSource", reader),
        originalDataSource = originalDataSource ?: throw
	        Util.missingProperty("originalDataSource", "originalDataSource", reader),
        dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
        values = values ?: throw Util.missingProperty("values", "values", reader)
    )
  }

  /**
   * Writes the same seven keys in the order options lists them, reusing the shared sub-adapters
   * for each value.
   */
  override fun toJson(writer: JsonWriter, value_: MSDataPoint?) {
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
    writer.name("dataSource")
    dataSourceAdapter.toJson(writer, value_.dataSource)
    writer.name("originalDataSource")
    dataSourceAdapter.toJson(writer, value_.originalDataSource)
    writer.name("dataType")
    dataTypeAdapter.toJson(writer, value_.dataType)
    writer.name("values")
    valuesAdapter.toJson(writer, value_.values)
    writer.endObject()
  }
}
