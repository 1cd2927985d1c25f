/*
 * Converts between JSON objects and Type values with Moshi. fromJson fills local slots from the
 * keys name, aggregateType and fields, and tracks in a bit mask whether aggregateType appeared. If
 * it appeared, Type is built directly; if not, a reflectively found constructor gets the mask so
 * Type supplies its own aggregateType default. toJson writes the three keys back in a fixed order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class TypeJsonAdapter(moshi: Moshi) : JsonAdapter<Type>() {
  /**
   * The order of names here fixes the indexes selectName returns: 0 for name, 1 for aggregateType,
   * 2 for fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "aggregateType", "fields")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "aggregateType")

  @Volatile
  private var constructorRef: Constructor<Type>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Type").append(')') }

  override fun fromJson(reader: JsonReader): Type {
    var name: String? = null
    var aggregateType: String? = null
    var fields: String? = null
    // Bit 1 is cleared once aggregateType has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An explicit JSON null throws for name and
      // fields but is kept for aggregateType.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> {
          aggregateType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> fields = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
            "fields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 starts at -1, and reading aggregateType ANDs it with 0xfffffffd, giving -3. So the
    // values are equal only when that key was present, even as null, and otherwise mask0 is still
    // -1.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, call the constructor directly
      return Type(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          aggregateType = aggregateType,
          fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
      )
    } else {
      // Let the synthetic constructor fill in the missing defaults
      val localConstructor: Constructor<Type> = this.constructorRef ?:
          Type::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask is passed as the int argument with bit 1 still set, and the trailing null fills
      // the marker parameter. name and fields are checked before the call, so a missing one still
      // throws missingProperty.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          aggregateType,
          fields ?: throw Util.missingProperty("fields", "fields", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Type?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("aggregateType")
    nullableStringAdapter.toJson(writer, value_.aggregateType)
    writer.name("fields")
    stringAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }
}
