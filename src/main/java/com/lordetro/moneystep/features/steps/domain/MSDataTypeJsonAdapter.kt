/*
 * Reads and writes MSDataType as a JSON object with keys name, aggregateType and fields. Each
 * value goes to its own adapter, and each adapter is fetched from the Moshi instance once, at
 * construction. The aggregateType adapter targets MSDataType itself, so nested types are read by
 * recursion through the same Moshi lookup.
 */
package com.lordetro.moneystep.features.steps.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MSDataTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MSDataType>() {
  /**
   * selectName returns this key's index (0 for name, 1 for aggregateType, 2 for fields) or -1 for
   * any other key, and the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "aggregateType", "fields")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val aggregateTypeAdapter: JsonAdapter<MSDataType> =
      moshi.adapter(MSDataType::class.java, emptySet(), "aggregateType")

  private val fieldsAdapter: JsonAdapter<List<MSField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MSField::class.java), emptySet(),
      "fields")

  override fun fromJson(reader: JsonReader): MSDataType {
    var name: String? = null
    // aggregateType has neither a null check nor a missing-property check, so an absent key or a
    // JSON null leaves it null.
    var aggregateType: MSDataType? = null
    var fields: List<MSField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. An explicit null for name or fields throws
        // here at once, while an absent key is caught only after endObject.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> aggregateType = aggregateTypeAdapter.fromJson(reader)
        2 -> fields = fieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
            "fields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MSDataType(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        aggregateType = aggregateType,
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
    )
  }

  /**
   * A null top-level value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MSDataType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("aggregateType")
    aggregateTypeAdapter.toJson(writer, value_.aggregateType)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }

  override fun toString(): String {
    return (StringBuilder(32).append("GeneratedJsonAdapter(").append("MSDataType").append(')')).toString()
  }
}
