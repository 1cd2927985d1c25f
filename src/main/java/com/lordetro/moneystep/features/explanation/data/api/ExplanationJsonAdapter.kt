/*
 * Reads and writes Explanation through Moshi using the single key "content". Other keys are
 * skipped, and a "content" key that is absent or null both give a null property.
 */
package com.lordetro.moneystep.features.explanation.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExplanationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Explanation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "content")

  /**
   * The capacity 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for
   * "Explanation" and 1 for ")".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Explanation").append(')') }

  override fun fromJson(reader: JsonReader): Explanation {
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Explanation(
        content = content
    )
  }

  /**
   * A null Explanation is rejected outright, but a null content inside one goes to the nullable
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: Explanation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
