/*
 * Converts MSDevice to and from a JSON object with keys manufacturer, model, uid and type.
 * fromJson gathers each key into a nullable local and builds the device only after endObject, so
 * all four keys must be present and non-null. toJson writes the same four keys in a fixed order.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MSDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSDevice>() {
  /**
   * The index order here, 0 to 3, is what the when branches in fromJson match, and -1 means a key
   * not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("manufacturer", "model", "uid",
      "type")

  /**
   * This one String adapter is reused for manufacturer, model and uid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "manufacturer")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): MSDevice {
    var manufacturer: String? = null
    var model: String? = null
    var uid: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "manufacturer", "manufacturer", reader)
        1 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        2 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        // An explicit JSON null for type throws here, before the missing-property checks run. If a
        // key appears twice, the later value wins.
        3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName followed by skipValue drops both the unknown key and its whole value, nested
          // objects or arrays included, so extra keys do not make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MSDevice(
        manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer",
            reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * Unlike a missing key in fromJson, a null device fails with NullPointerException, so callers
   * that need JSON null must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, device: MSDevice?) {
    if (device == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("manufacturer")
    stringAdapter.toJson(writer, device.manufacturer)
    writer.name("model")
    stringAdapter.toJson(writer, device.model)
    writer.name("uid")
    stringAdapter.toJson(writer, device.uid)
    writer.name("type")
    intAdapter.toJson(writer, device.type)
    writer.endObject()
  }

  override fun toString(): String {
    return (StringBuilder(30).append("GeneratedJsonAdapter(").append("MSDevice").append(')')).toString()
  }
}
