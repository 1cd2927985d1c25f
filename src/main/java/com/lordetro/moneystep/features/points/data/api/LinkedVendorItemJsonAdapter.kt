/*
 * Converts LinkedVendorItem to and from a JSON object with the keys "id" and
 * "accepted_point_types". fromJson reads every key, skips unknown ones, and fails straight away
 * when either value is JSON null. Once the object is closed, a missing id fails, while a missing
 * list is left to the class default through the reflective defaults constructor, guided by the
 * mask.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LinkedVendorItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinkedVendorItem>() {
  /**
   * These positions are the selectName results used in fromJson: 0 for id and 1 for
   * accepted_point_types.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "accepted_point_types")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "acceptedPointTypes")

  @Volatile
  private var constructorRef: Constructor<LinkedVendorItem>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LinkedVendorItem").append(')') }

  override fun fromJson(reader: JsonReader): LinkedVendorItem {
    var id: String? = null
    var acceptedPointTypes: List<String>? = null
    // Only bit 1 is ever cleared, because acceptedPointTypes is the second constructor parameter;
    // id has no default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          acceptedPointTypes = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("acceptedPointTypes", "accepted_point_types", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with the list present, mask becomes -1 and 0xfffffffd = 0xfffffffd and the direct
    // constructor runs; without it, mask stays -1 and the reflective constructor supplies the
    // empty default list.
    if (mask == 0xfffffffd.toInt()) {
      // All parameters with default values are non-null, call the constructor you can reference
      // directly.
      @Suppress("UNCHECKED_CAST")
      return LinkedVendorItem(
        id ?: throw Util.missingProperty("id", "id", reader),
        acceptedPointTypes as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then call the constructor you can
      // reference directly.
      val localConstructor: Constructor<LinkedVendorItem> = this.constructorRef ?:
          LinkedVendorItem::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask is passed so the synthetic constructor knows which defaults to apply; id is still
      // checked first, so a missing id fails the same way on both paths.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        acceptedPointTypes,
        mask,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinkedVendorItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("accepted_point_types")
    listOfStringAdapter.toJson(writer, value_.acceptedPointTypes)
    writer.endObject()
  }
}
