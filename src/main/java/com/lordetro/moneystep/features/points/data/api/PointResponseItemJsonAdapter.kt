/*
 * Maps PointResponseItem to a JSON object whose "available" and "transferred" keys fill points and
 * transfered and whose "type" key fills type. Both counts share one Int adapter and must be
 * present and non-null, while type may be null or absent. fromJson skips unknown keys, then calls
 * the direct constructor if the type key was seen and the reflective defaults constructor
 * otherwise.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PointResponseItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PointResponseItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "available", "transferred")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Reused for both counts; a JSON null for either one throws unexpectedNull at once, while an
   * absent key only fails after endObject.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "points")

  @Volatile
  private var constructorRef: Constructor<PointResponseItem>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PointResponseItem").append(')') }

  override fun fromJson(reader: JsonReader): PointResponseItem {
    var type: String? = null
    var points: Int? = null
    var transfered: Int? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is an explicit null, because the key was
          // present; type then stays null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          points = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "available",
              reader)
        }
        2 -> {
          transfered = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transfered",
              "transferred", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"available":5,"transferred":2} never clears bit 0, so mask stays -1 and the
    // reflective branch lets the constructor default type to null; adding "type":"x" takes the
    // direct branch.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with default values are non-null, call the constructor you can reference
      // directly.
      return PointResponseItem(type,
          points ?: throw Util.missingProperty("points", "available", reader),
          transfered ?: throw Util.missingProperty("transfered", "transferred", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then call the constructor you can
      // reference directly.
      val localConstructor: Constructor<PointResponseItem> = this.constructorRef ?:
          PointResponseItem::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the looked-up signature: type, the two counts as primitive ints, the
      // mask, then null for the marker parameter.
      return localConstructor.newInstance(
        type,
        points ?: throw Util.missingProperty("points", "available", reader),
        transfered ?: throw Util.missingProperty("transfered", "transferred", reader),
        mask,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PointResponseItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("available")
    intAdapter.toJson(writer, value_.points)
    writer.name("transferred")
    intAdapter.toJson(writer, value_.transfered)
    writer.endObject()
  }
}
