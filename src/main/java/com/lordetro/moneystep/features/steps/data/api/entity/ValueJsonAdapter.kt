/*
 * Reads and writes Value as a JSON object with keys field and value. The nested object goes to
 * Moshi's Field adapter and the text to its String adapter. fromJson gathers both keys in any
 * order and skips unknown ones, then builds Value; toJson writes both keys in a fixed order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ValueJsonAdapter(moshi: Moshi) : JsonAdapter<Value>() {
  private val options: JsonReader.Options = JsonReader.Options.of("field", "value")

  /**
   * Looked up once at construction, so Moshi must be able to supply a Field adapter when this
   * adapter is built.
   */
  private val fieldAdapter: JsonAdapter<Field> = moshi.adapter(Field::class.java, emptySet(),
      "field")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Value").append(')') }

  override fun fromJson(reader: JsonReader): Value {
    var field: Field? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either key throws unexpectedNull at once, and a duplicate key keeps the
      // last value.
      when (reader.selectName(options)) {
        0 -> field = fieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field",
            reader)
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject, so a key that never appeared is reported by missingProperty
    // rather than unexpectedNull.
    return Value(
        field = field ?: throw Util.missingProperty("field_", "field", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Value?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    fieldAdapter.toJson(writer, value_.field)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
