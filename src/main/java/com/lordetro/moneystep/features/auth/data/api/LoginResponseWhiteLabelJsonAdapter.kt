/*
 * Converts LoginResponseWhiteLabel objects to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed list of options and keeps each value in a local variable. It uses a
 * bitmask to record whether vendors appeared, then builds the object with the normal constructor
 * or, when vendors is absent, with a cached reflected constructor that applies defaults. toJson
 * writes all nine keys in one fixed order through the same shared child adapters.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseWhiteLabelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginResponseWhiteLabel>() {
  /**
   * The order of keys here fixes the index that selectName returns, so the when branches in
   * fromJson must keep this same order; for example "user_state" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "user_id",
      "access_token", "expires_in", "user_state", "profile_requirements", "refresh_token",
      "new_vendor_id", "vendors")

  /**
   * One String adapter serves all seven string fields, and the last argument is the property name
   * Moshi reports if the lookup fails.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "expiresIn")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "profileRequirements")

  @Volatile
  private var constructorRef: Constructor<LoginResponseWhiteLabel>? = null

  /**
   * Capacity 45 matches the output length: 21 characters for the prefix, 23 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LoginResponseWhiteLabel").append(')') }

  override fun fromJson(reader: JsonReader): LoginResponseWhiteLabel {
    var deviceId: String? = null
    var userId: String? = null
    var accessToken: String? = null
    var expiresIn: Int? = null
    var userState: String? = null
    var profileRequirements: List<String>? = null
    var refreshToken: String? = null
    var vendorId: String? = null
    var vendors: List<String>? = null
    // Every bit starts set, meaning "use the default"; the only bit ever cleared is bit 8, the
    // position of vendors among the constructor parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, since each branch simply reassigns its local
      // variable.
      when (reader.selectName(options)) {
        // An explicit JSON null for any of these non-null fields throws at once, naming both the
        // Kotlin property and the JSON key.
        0 ->
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        1 ->
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        2 ->
          accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
              "access_token", reader)
        3 ->
          expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
              "expires_in", reader)
        4 ->
          userState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userState",
              "user_state", reader)
        5 ->
          profileRequirements = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profileRequirements",
              "profile_requirements", reader)
        6 ->
          refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken",
              "refresh_token", reader)
        7 ->
          vendorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendorId",
              "new_vendor_id", reader)
        // Clearing bit 8 turns -1 into 0xfffffeff, which is exactly the value checked after the
        // loop.
        8 -> {
          vendors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendors",
              "vendors", reader)
          // vendors has a default value; mark it as present
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xfffffeff only when vendors was read, and then the ordinary constructor is
    // called. In either branch, any absent required key throws a missing-property error.
    return if (mask0 == 0xfffffeff.toInt()) {
      LoginResponseWhiteLabel(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token",
            reader),
        expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
        userState = userState ?: throw Util.missingProperty("userState", "user_state", reader),
        profileRequirements = profileRequirements ?: throw Util.missingProperty("profileRequirements", "profile_requirements", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token",
            reader),
        vendorId = vendorId ?: throw Util.missingProperty("vendorId", "new_vendor_id", reader),
        vendors = vendors as List<String>
      )
    } else {
      // When vendors is absent, mask0 stays -1. The synthetic constructor takes the nine values,
      // the mask and a marker, and applies the declared default for vendors because bit 8 is still
      // set.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          LoginResponseWhiteLabel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          List::class.java, String::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
          userState ?: throw Util.missingProperty("userState", "user_state", reader),
          profileRequirements ?: throw Util.missingProperty("profileRequirements",
              "profile_requirements", reader),
          refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
          vendorId ?: throw Util.missingProperty("vendorId", "new_vendor_id", reader),
          vendors,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null value throws rather than writing JSON null, so callers that need nulls must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: LoginResponseWhiteLabel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are always written, vendors included, in the same order as the options list.
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("user_state")
    stringAdapter.toJson(writer, value_.userState)
    writer.name("profile_requirements")
    listOfStringAdapter.toJson(writer, value_.profileRequirements)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("new_vendor_id")
    stringAdapter.toJson(writer, value_.vendorId)
    writer.name("vendors")
    listOfStringAdapter.toJson(writer, value_.vendors)
    writer.endObject()
  }
}
