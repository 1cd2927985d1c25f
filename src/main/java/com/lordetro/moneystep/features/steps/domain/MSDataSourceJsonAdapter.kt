/*
 * Reads and writes MSDataSource as a JSON object with six keys, mapping each value through a Moshi
 * adapter for its type. fromJson gathers values in nullable locals as keys arrive in any order,
 * then checks them while building the object. dataType, type, streamName and streamIdentifier are
 * required and reject JSON null. appPackageName and device accept a null or an absent key and end
 * up null.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MSDataSourceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSDataSource>() {
  /**
   * Indices 0 to 5 of this list select the branches of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataType", "type",
      "appPackageName", "device", "streamName", "streamIdentifier")

  private val dataTypeAdapter: JsonAdapter<MSDataType> = moshi.adapter(MSDataType::class.java,
      emptySet(), "dataType")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val appPackageNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "appPackageName")

  private val deviceAdapter: JsonAdapter<MSDevice> = moshi.adapter(MSDevice::class.java,
      emptySet(), "device")

  /**
   * Serves both streamName and streamIdentifier, which are both required strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "streamName")

  override fun fromJson(reader: JsonReader): MSDataSource {
    var dataType: MSDataType? = null
    var type: Int? = null
    var appPackageName: String? = null
    var device: MSDevice? = null
    var streamName: String? = null
    var streamIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; an unknown key gives -1 and is skipped
      // together with its value.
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
          val _value = intAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("type", "type", reader)
          } else {
            type = _value
          }
        }
        // appPackageName and device are nullable, so their results are stored directly with no
        // null check; a JSON null and an absent key both leave them null.
        2 -> {
          appPackageName = appPackageNameAdapter.fromJson(reader)
        }
        3 -> {
          device = deviceAdapter.fromJson(reader)
        }
        4 -> {
          val _value = stringAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("streamName", "streamName", reader)
          } else {
            streamName = _value
          }
        }
        5 -> {
          val _value = stringAdapter.fromJson(reader)
          if (_value == null) {
            throw Util.unexpectedNull("streamIdentifier", "streamIdentifier", reader)
          } else {
            streamIdentifier = _value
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
    // Only the four non-null properties are checked for absence here; a missing required key
    // throws an exception naming that property.
    return MSDataSource(
        dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        appPackageName = appPackageName,
        device = device,
        streamName = streamName ?: throw Util.missingProperty("streamName", "streamName", reader),
        streamIdentifier = streamIdentifier ?: throw Util.missingProperty("streamIdentifier",
            "streamIdentifier", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MSDataSource?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataType")
    dataTypeAdapter.toJson(writer, value.dataType)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("appPackageName")
    appPackageNameAdapter.toJson(writer, value.appPackageName)
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("streamName")
    stringAdapter.toJson(writer, value.streamName)
    writer.name("streamIdentifier")
    stringAdapter.toJson(writer, value.streamIdentifier)
    writer.endObject()
  }

  /**
   * Capacity 34 fits the result exactly: 21 characters of prefix, 12 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MSDataSource").append(')') }
}
