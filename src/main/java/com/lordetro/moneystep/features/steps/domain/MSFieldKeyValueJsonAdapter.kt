/*
 * Converts MSFieldKeyValue to and from JSON using only the keys value and fieldName, because field
 * is ignored for JSON. value is required and fieldName is optional. A bit mask records whether
 * fieldName was read, so that construction can fall back to Kotlin default arguments when it was
 * not.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MSFieldKeyValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSFieldKeyValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "fieldName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  @Volatile
  private var constructorRef: Constructor<MSFieldKeyValue>? = null

  override fun fromJson(reader: JsonReader): MSFieldKeyValue {
    var value_: String? = null
    var fieldName: String? = null
    // Each set bit tells the defaults constructor to use that parameter's default, with bit 0 for
    // field and bit 2 for fieldName. Starting at -1 marks every parameter as defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
        }
        1 -> {
          fieldName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldName",
              "fieldName", reader)
          // Clearing bit 2 (value 4) turns -1 into -5, which records that fieldName came from
          // JSON.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the case where fieldName was read matches -5. That case uses the plain constructor,
    // where field takes its default MSField("UNKNOWN", -1) and the cast holds because fieldName is
    // non-null.
    if (mask0 == 0xfffffffb.toInt()) {
      return MSFieldKeyValue(
          value = value_ ?: throw Util.missingProperty("value__", "value", reader),
          fieldName = fieldName as String
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<MSFieldKeyValue>? = this.constructorRef
      if (localConstructor == null) {
        localConstructor = MSFieldKeyValue::class.java.getDeclaredConstructor(MSField::class.java,
              String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Example: {"value":"42"} leaves the mask at -1, so field becomes MSField("UNKNOWN", -1) and
      // fieldName becomes "UNKNOWN". The null passed for field is ignored because bit 0 is set.
      return localConstructor.newInstance(null, value_ ?: throw Util.missingProperty("value__",
          "value", reader), fieldName, mask0, null)
    }
  }

  /**
   * Only value and fieldName are written, so field is lost on a round trip and comes back as its
   * default when read.
   */
  override fun toJson(writer: JsonWriter, value_: MSFieldKeyValue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("fieldName")
    stringAdapter.toJson(writer, value_.fieldName)
    writer.endObject()
  }

  override fun toString(): String {
    return (StringBuilder(37).append("GeneratedJsonAdapter(").append("MSFieldKeyValue")
        .append(')')).toString()
  }
}
