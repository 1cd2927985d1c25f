/*
 * Reads and writes AgreementLanguages as a JSON object, matching keys by their position in a fixed
 * options table and sharing one String adapter across all three fields. Reading walks the object
 * once, keeps the last value seen for each key, and builds the model only after endObject.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code moshi自動生成
@Suppress("unused")
public class AgreementLanguagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgreementLanguages>() {
  /**
   * Positions 0, 1 and 2 here must match the when branches in fromJson, and reordering them would
   * swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("additionalProp1",
      "additionalProp2", "additionalProp3")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "additionalPro1")

  /**
   * Capacity 40 equals the output length: 21 for the prefix, 18 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AgreementLanguages").append(')')
  }

  public override fun fromJson(reader: JsonReader): AgreementLanguages {
    var additionalPro1: String? = null
    var additionalPro2: String? = null
    var additionalPro3: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once rather than leaving the field unset.
        0 -> additionalPro1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "additionalPro1", "additionalProp1", reader)
        1 -> additionalPro2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "additionalPro2", "additionalProp2", reader)
        2 -> additionalPro3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "additionalPro3", "additionalProp3", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object reaches here as null and fails with both its Kotlin and JSON
    // names.
    return AgreementLanguages(
        additionalPro1 = additionalPro1 ?: throw Util.missingProperty("additionalPro1",
            "additionalProp1", reader),
        additionalPro2 = additionalPro2 ?: throw Util.missingProperty("additionalPro2",
            "additionalProp2", reader),
        additionalPro3 = additionalPro3 ?: throw Util.missingProperty("additionalPro3",
            "additionalProp3", reader)
    )
  }

  /**
   * Null input throws; wrapping the adapter with nullSafe makes null be written as JSON null
   * instead.
   */
  public override fun toJson(writer: JsonWriter, value_: AgreementLanguages?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("additionalProp1")
    stringAdapter.toJson(writer, value_.additionalPro1)
    writer.name("additionalProp2")
    stringAdapter.toJson(writer, value_.additionalPro2)
    writer.name("additionalProp3")
    stringAdapter.toJson(writer, value_.additionalPro3)
    writer.endObject()
  }
}
