/*
 * Converts ProfileRequestWL to and from JSON, reading each key with a Moshi adapter for its type
 * and skipping unknown keys. The required fields (gender, weight, height) are checked after the
 * object ends. A bitmask tracks which optional fields appeared, so that a defaults-filling
 * constructor found by reflection can supply the rest. That constructor is looked up once and then
 * cached. Writing emits all five keys in declaration order.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileRequestWLJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileRequestWL>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "birthdate", "weight",
      "height", "units")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gender")

  /**
   * Shared by birthdate and units, both nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "birthdate")

  /**
   * Shared by weight and height.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "weight")

  @Volatile
  private var constructorRef: Constructor<ProfileRequestWL>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProfileRequestWL").append(')') }

  override fun fromJson(reader: JsonReader): ProfileRequestWL = reader.run {
    var gender: String? = null
    var birthdate: String? = null
    var weight: Double? = null
    var height: Double? = null
    var units: String? = null
    // Only bit 1 (birthdate) and bit 4 (units) are ever cleared; the bits for the required fields
    // stay set.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A JSON null here throws at once, while an absent key only fails later as a missing
        // property.
        0 -> gender = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("gender", "gender",
            this)
        1 -> {
          birthdate = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> weight = doubleAdapter.fromJson(this) ?: throw Util.unexpectedNull("weight", "weight",
            this)
        3 -> height = doubleAdapter.fromJson(this) ?: throw Util.unexpectedNull("height", "height",
            this)
        4 -> {
          units = nullableStringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // The target value -19 keeps bits 0, 2 and 3 set, so only the two optional fields decide the
    // branch. For example, input lacking units leaves mask0 at -3 and takes the reflection path.
    if (mask0 == (1 shl 1).inv() and (1 shl 4).inv()) {
      return@run ProfileRequestWL(
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        birthdate = birthdate,
        weight = weight ?: throw Util.missingProperty("weight", "weight", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        units = units
      )
    }
    // Here Double::class.java is the primitive double type, which matches the non-null Double
    // properties.
    val localConstructorRef = this@ProfileRequestWLJsonAdapter.constructorRef
        ?: ProfileRequestWL::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Double::class.java, Double::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this@ProfileRequestWLJsonAdapter.constructorRef = it
      }
    // The required fields are checked again here because this path runs whenever an optional field
    // was absent, and the required ones may be missing too.
    return@run localConstructorRef.newInstance(
      gender ?: throw Util.missingProperty("gender", "gender", reader),
      birthdate,
      weight ?: throw Util.missingProperty("weight", "weight", reader),
      height ?: throw Util.missingProperty("height", "height", reader),
      units,
      mask0,
      null
    )
  }

  /**
   * Passing null throws, so callers that need null output must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: ProfileRequestWL?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("gender")
    stringAdapter.toJson(writer, value.gender)
    writer.name("birthdate")
    nullableStringAdapter.toJson(writer, value.birthdate)
    writer.name("weight")
    doubleAdapter.toJson(writer, value.weight)
    writer.name("height")
    doubleAdapter.toJson(writer, value.height)
    writer.name("units")
    nullableStringAdapter.toJson(writer, value.units)
    writer.endObject()
  }
}
