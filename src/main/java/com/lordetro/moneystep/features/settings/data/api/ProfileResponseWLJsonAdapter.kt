/*
 * Converts profile JSON to and from ProfileResponseWL. It reads the object key by key through a
 * fixed options table and hands each value to a per-type adapter. While reading, it records in a
 * bitmask which of the defaulted keys appeared. After the object closes, the mask chooses either
 * the plain constructor or the synthetic defaults constructor, which is looked up reflectively
 * once and then cached. Writing emits all seven keys in a fixed order, passing nulls to the
 * nullable string adapter.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileResponseWLJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileResponseWL>() {
  /**
   * selectName returns the position of a key in this list, so this order must match the when
   * branches 0 to 6; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "birthdate",
      "weight", "height", "units", "created_at", "last_login_date")

  private val genderAdapter: JsonAdapter<ProfileResponseWL.Gender> =
      moshi.adapter(ProfileResponseWL.Gender::class.java, emptySet(), "userGender")

  /**
   * This one adapter serves both birthdate and units, just as doubleAdapter serves weight and
   * height and stringAdapter serves both dates.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userBirthday")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "userWeight")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createdAt")

  /**
   * Volatile makes the cached constructor visible across threads; concurrent first calls may each
   * look it up, storing the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileResponseWL>? = null

  /**
   * The capacity 39 is the exact length of the result: 21 characters of prefix, 17 of the class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProfileResponseWL").append(')')
  }

  public override fun fromJson(reader: JsonReader): ProfileResponseWL {
    // Each local stays null until its key is read. A required key sent as JSON null fails at once
    // with unexpectedNull, while a required key that never appears fails later with
    // missingProperty.
    var userGender: ProfileResponseWL.Gender? = null
    var userBirthday: String? = null
    var userWeight: Double? = null
    var userHeight: Double? = null
    var units: String? = null
    var createdAt: String? = null
    var lastLoginDate: String? = null
    // Starts with every bit set; a set bit i tells the defaults constructor that parameter i
    // should take its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            userGender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userGender",
                "gender", reader)
        }
        1 -> {
            userBirthday = nullableStringAdapter.fromJson(reader)
            // Clears bit 1, the birthdate parameter's position, even when the value is null, so an
            // explicit null counts as supplied.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            userWeight = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userWeight",
                "weight", reader)
        }
        3 -> {
            userHeight = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userHeight",
                "height", reader)
        }
        4 -> {
            units = nullableStringAdapter.fromJson(reader)
            // Clears bit 4, the position of the units parameter.
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                "created_at", reader)
        }
        6 -> {
            lastLoginDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "lastLoginDate", "last_login_date", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffed is -1 with bits 1 and 4 cleared, which means both the birthdate and units keys
    // were present.
    if (mask0 == 0xffffffed.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ProfileResponseWL(
        userGender = userGender ?: throw Util.missingProperty("userGender", "gender", reader),
        userBirthday = userBirthday,
        userWeight = userWeight ?: throw Util.missingProperty("userWeight", "weight", reader),
        userHeight = userHeight ?: throw Util.missingProperty("userHeight", "height", reader),
        units = units,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        lastLoginDate = lastLoginDate ?: throw Util.missingProperty("lastLoginDate",
            "last_login_date", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ProfileResponseWL> = this.constructorRef ?:
          ProfileResponseWL::class.java.getDeclaredConstructor(ProfileResponseWL.Gender::class.java,
          String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and a null marker come after the seven values. For example, if units was absent
      // but birthdate was sent, the mask is 0xfffffffd, so units takes its default of null.
      // Required fields are checked in parameter order, so the first missing one is the one
      // reported.
      return localConstructor.newInstance(
          userGender ?: throw Util.missingProperty("userGender", "gender", reader),
          userBirthday,
          userWeight ?: throw Util.missingProperty("userWeight", "weight", reader),
          userHeight ?: throw Util.missingProperty("userHeight", "height", reader),
          units,
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          lastLoginDate ?: throw Util.missingProperty("lastLoginDate", "last_login_date", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Null is rejected here; callers wanting null output must use nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: ProfileResponseWL?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in constructor order with the same names that fromJson reads, so output
    // decodes back through this adapter.
    writer.beginObject()
    writer.name("gender")
    genderAdapter.toJson(writer, value_.userGender)
    writer.name("birthdate")
    nullableStringAdapter.toJson(writer, value_.userBirthday)
    writer.name("weight")
    doubleAdapter.toJson(writer, value_.userWeight)
    writer.name("height")
    doubleAdapter.toJson(writer, value_.userHeight)
    writer.name("units")
    nullableStringAdapter.toJson(writer, value_.units)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("last_login_date")
    stringAdapter.toJson(writer, value_.lastLoginDate)
    writer.endObject()
  }
}
