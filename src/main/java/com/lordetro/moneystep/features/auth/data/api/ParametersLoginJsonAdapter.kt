/*
 * Reads and writes ParametersLogin as a JSON object through Moshi. fromJson collects vendor_id,
 * code and the optional additionalProp3 into local variables and uses a bitmask to record whether
 * additionalProp3 appeared at all. It then calls the plain constructor or a cached reflected
 * constructor that applies defaults. toJson always writes the three keys in order.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParametersLoginJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParametersLogin>() {
  private val options: JsonReader.Options = JsonReader.Options.of("vendor_id", "code",
      "additionalProp3")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "vendorId")

  /**
   * A separate nullable adapter lets a JSON null for additionalProp3 be accepted, while the other
   * two keys throw on null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "additionalProp3")

  @Volatile
  private var constructorRef: Constructor<ParametersLogin>? = null

  /**
   * Capacity 37 is 21 characters for the prefix, 15 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ParametersLogin").append(')') }

  override fun fromJson(reader: JsonReader): ParametersLogin {
    var vendorId: String? = null
    var code: String? = null
    var additionalProp3: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          vendorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendorId",
              "vendor_id", reader)
        1 ->
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
              "code", reader)
        2 -> {
          additionalProp3 = nullableStringAdapter.fromJson(reader)
          // Clears bit 2, the third constructor parameter, even when the value read is null, so an
          // explicit null counts as present and replaces the default.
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
    // mask0 equals 0xfffffffb only when additionalProp3 was seen. Otherwise it is still -1, and
    // the synthetic constructor fills in the default.
    return if (mask0 == 0xfffffffb.toInt()) {
      ParametersLogin(
        vendorId = vendorId ?: throw Util.missingProperty("vendorId",
            "vendor_id", reader),
        code = code ?: throw Util.missingProperty("code", "code",
            reader),
        additionalProp3 = additionalProp3
      )
    } else {
      // The constructor is looked up once and then kept in constructorRef for later calls.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ParametersLogin::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          vendorId ?: throw Util.missingProperty("vendorId", "vendor_id", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          additionalProp3,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ParametersLogin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vendor_id")
    stringAdapter.toJson(writer, value_.vendorId)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("additionalProp3")
    // For a null additionalProp3 this writes a JSON null, which the writer drops together with its
    // name unless it serializes nulls.
    nullableStringAdapter.toJson(writer, value_.additionalProp3)
    writer.endObject()
  }
}
