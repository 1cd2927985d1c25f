/*
 * Converts JSON objects to and from UpdateUserProfileRequest with Moshi, passing each field to a
 * per-type adapter that is built once in the constructor. fromJson matches keys by their position
 * in options and rejects explicit nulls for every field except units. It also records in a bit
 * mask whether units and os were present. When both appear it calls the normal constructor;
 * otherwise it reflectively calls a constructor that takes the mask and fills in defaults, caching
 * that constructor after first use. toJson writes all seven fields in a fixed order.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UpdateUserProfileRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateUserProfileRequest>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "weight", "height",
      "notifications", "deviceName", "units", "os")

  private val genderAdapter: JsonAdapter<UpdateUserProfileRequest.Gender> =
      moshi.adapter(UpdateUserProfileRequest.Gender::class.java, emptySet(), "gender")

  /**
   * Shared by weight and height, just as stringAdapter is shared by deviceName and os.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "weight")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "notifications")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceName")

  /**
   * The only adapter declared nullable, which matches fromJson accepting a JSON null for units.
   */
  private val nullableUnitsAdapter: JsonAdapter<UpdateUserProfileRequest.Units?> =
      moshi.adapter(UpdateUserProfileRequest.Units::class.java, emptySet(), "units")

  @Volatile
  private var constructorRef: Constructor<UpdateUserProfileRequest>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdateUserProfileRequest").append(')') }

  override fun fromJson(reader: JsonReader): UpdateUserProfileRequest {
    var gender: UpdateUserProfileRequest.Gender? = null
    var weight: Double? = null
    var height: Double? = null
    var notifications: Boolean? = null
    var deviceName: String? = null
    var units: UpdateUserProfileRequest.Units? = null
    var os: String? = null
    // Starts with every bit set; clearing bit 5 records that units was read and clearing bit 6
    // records that os was read, while a bit still set later asks the constructor to use that
    // parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are consumed along with their values, so the loop stays aligned on
          // the next name.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present but whose value yields null fails here with unexpectedNull, while
        // a key that is absent fails later with missingProperty.
        0 -> gender = genderAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("gender", "gender", reader)
        1 -> weight = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("weight", "weight", reader)
        2 -> height = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("height", "height", reader)
        3 -> notifications = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("notifications", "notifications", reader)
        4 -> deviceName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceName", "deviceName", reader)
        5 -> {
          units = nullableUnitsAdapter.fromJson(reader)
          // Bit 5 is cleared even when the value is a JSON null, so an explicit null replaces the
          // default instead of falling back to it.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with only bits 5 and 6 cleared, which means both units and os were read; os
    // is then non-null, because its branch throws on null.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateUserProfileRequest(
          gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
          weight = weight ?: throw Util.missingProperty("weight", "weight", reader),
          height = height ?: throw Util.missingProperty("height", "height", reader),
          notifications = notifications ?: throw Util.missingProperty("notifications",
              "notifications", reader),
          deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
          units = units,
          os = os as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UpdateUserProfileRequest> = this.constructorRef ?:
          UpdateUserProfileRequest::class.java.getDeclaredConstructor(
          UpdateUserProfileRequest.Gender::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java,
          UpdateUserProfileRequest.Units::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The trailing mask tells the constructor which arguments to replace with defaults. For
      // example, input with units but no os gives mask0 0xffffffdf, with bit 6 still set, so the
      // null passed for os is ignored and its default is used. The final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          gender ?: throw Util.missingProperty("gender", "gender", reader),
          weight ?: throw Util.missingProperty("weight", "weight", reader),
          height ?: throw Util.missingProperty("height", "height", reader),
          notifications ?: throw Util.missingProperty("notifications", "notifications", reader),
          deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
          units,
          os,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UpdateUserProfileRequest?) {
    // A null request is rejected rather than written as JSON null; callers that need that must
    // wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list used for reading.
    writer.beginObject()
    writer.name("gender")
    genderAdapter.toJson(writer, value.gender)
    writer.name("weight")
    doubleAdapter.toJson(writer, value.weight)
    writer.name("height")
    doubleAdapter.toJson(writer, value.height)
    writer.name("notifications")
    booleanAdapter.toJson(writer, value.notifications)
    writer.name("deviceName")
    stringAdapter.toJson(writer, value.deviceName)
    writer.name("units")
    nullableUnitsAdapter.toJson(writer, value.units)
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.endObject()
  }
}
