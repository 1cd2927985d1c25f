/*
 * Converts MSField to and from a JSON object whose string name and integer format are both
 * required. fromJson reads the keys in any order, skips unknown ones and builds the field after
 * endObject, while toJson writes name and then format.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MSFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSField>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "format")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "format")

  /**
   * Example: {"format":1,"name":"steps","x":true} sets format, then name, skips x and returns
   * MSField("steps", 1). By contrast {"name":"steps"} throws at the missing-property check for
   * format, and {"name":null} throws at once.
   */
  override fun fromJson(reader: JsonReader): MSField {
    var name: String? = null
    var format: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> format = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MSField(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        format = format ?: throw Util.missingProperty("format", "format", reader)
    )
  }

  /**
   * A null field throws NullPointerException, so the adapter must be wrapped with nullSafe to
   * write JSON null.
   */
  override fun toJson(writer: JsonWriter, field: MSField?) {
    if (field == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, field.name)
    writer.name("format")
    intAdapter.toJson(writer, field.format)
    writer.endObject()
  }

  override fun toString(): String {
    return (StringBuilder(29).append("GeneratedJsonAdapter(").append("MSField").append(')')).toString()
  }
}
