/*
 * Reads and writes MSDataSet as a JSON object with the keys dataType, dataSource and dataPoints,
 * handing each value to a Moshi adapter for its type. fromJson collects values into nullable
 * locals while it walks the object, so key order in the input does not matter, and builds the data
 * class only after the object is closed. Every property is required: a JSON null or a missing key
 * throws a Moshi exception naming that property.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MSDataSetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSDataSet>() {
  /**
   * selectName returns the index of the matched name in this list, so the order here fixes the 0,
   * 1 and 2 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataType", "dataSource",
      "dataPoints")

  private val dataTypeAdapter: JsonAdapter<MSDataType> = moshi.adapter(MSDataType::class.java,
      emptySet(), "dataType")

  private val dataSourceAdapter: JsonAdapter<MSDataSource> =
      moshi.adapter(MSDataSource::class.java, emptySet(), "dataSource")

  /**
   * Generic types are erased at runtime, so the List<MSDataPoint> type is built explicitly to get
   * an adapter that knows the element type.
   */
  private val dataPointsAdapter: JsonAdapter<List<MSDataPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MSDataPoint::class.java),
      emptySet(), "dataPoints")

  override fun fromJson(reader: JsonReader): MSDataSet {
    var dataType: MSDataType? = null
    var dataSource: MSDataSource? = null
    var dataPoints: List<MSDataPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; a name not in options yields -1, and that
      // name is skipped along with its value.
      when (reader.selectName(options)) {
        0 -> {
          val _value = dataTypeAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("dataType", "dataType", reader)
          } else {
            dataType = _value
          }
        }
        1 -> {
          val _value = dataSourceAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("dataSource", "dataSource", reader)
          } else {
            dataSource = _value
          }
        }
        2 -> {
          val _value = dataPointsAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("dataPoints", "dataPoints", reader)
          } else {
            dataPoints = _value
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MSDataSet(
        dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
        dataSource = dataSource ?: throw Util.missingProperty("dataSource", "dataSource",
            reader),
        dataPoints = dataPoints ?: throw Util.missingProperty("dataPoints", "dataPoints",
            reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MSDataSet?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataType")
    dataTypeAdapter.toJson(writer, value.dataType)
    writer.name("dataSource")
    dataSourceAdapter.toJson(writer, value.dataSource)
    writer.name("dataPoints")
    dataPointsAdapter.toJson(writer, value.dataPoints)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length of the result: 21 characters for the prefix, 9 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MSDataSet").append(')') }
}
