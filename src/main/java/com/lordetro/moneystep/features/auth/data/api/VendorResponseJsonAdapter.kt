/*
 * Decodes and encodes VendorResponse with Moshi, mapping the keys id, name, login_text and
 * is_visible onto its properties. fromJson accepts the keys in any order and hands each value to
 * the adapter for its type. The keys id, name and is_visible are required, while login_text may be
 * absent. A bit mask records whether login_text appeared, and that choice decides between a direct
 * constructor call and a reflective call to the Kotlin defaults constructor, whose lookup is
 * cached in constructorRef.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VendorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VendorResponse>() {
  /**
   * The order matters because selectName returns the index of the matched key, and the when
   * branches in fromJson rely on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "login_text",
      "is_visible")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "loginText")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isVisible")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; if two threads
   * race, the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<VendorResponse>? = null

  /**
   * The capacity 36 is the exact length: 21 characters for "GeneratedJsonAdapter(", 14 for
   * "VendorResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VendorResponse").append(')') }

  override fun fromJson(reader: JsonReader): VendorResponse {
    var id: String? = null
    var name: String? = null
    var loginText: String? = null
    var isVisible: Boolean? = null
    // Bit 2 cleared means "login_text" was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key throws unexpectedNull here, while an absent key
        // throws missingProperty after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          loginText = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null is kept
          // instead of being replaced by the default.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> isVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVisible",
            "is_visible", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1, clearing bit 2 gives -1 and ~4 = -5, so -5 means login_text was read.
    if (mask0 == -5) {
      // All parameters with defaults are set, invoke the constructor directly
      return VendorResponse(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          loginText = loginText,
          isVisible = isVisible ?: throw Util.missingProperty("isVisible", "is_visible", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<VendorResponse> = this.constructorRef
          ?: VendorResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Here mask0 still has bit 2 set, which tells the synthetic constructor to use the declared
      // default for loginText instead of the null that is passed.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          loginText,
          isVisible ?: throw Util.missingProperty("isVisible", "is_visible", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all four keys every time, in a fixed order; passing a null value throws unless the
   * adapter is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: VendorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("login_text")
    nullableStringAdapter.toJson(writer, value_.loginText)
    writer.name("is_visible")
    booleanAdapter.toJson(writer, value_.isVisible)
    writer.endObject()
  }
}
