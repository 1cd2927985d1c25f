/*
 * Converts SendingQrCodeResponse to and from JSON with Moshi, delegating the string fields and
 * each nested object to adapters that Moshi resolves by type. fromJson clears one bit of mask0 per
 * key it sees. If all seven keys appeared, it calls the primary constructor; otherwise the cached
 * default-argument constructor fills the missing ones with null. toJson writes every key in the
 * same order as options.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendingQrCodeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendingQrCodeResponse>() {
  /**
   * Each name's index selects a when branch in fromJson and the mask bit that branch clears, so
   * this order and the bit constants must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "state",
      "title",
      "message",
      "description",
      "requirements",
      "granted_points",
      "user_points")

  /**
   * One string adapter serves state, title and message alike.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "state")

  private val nullableDescriptionAdapter: JsonAdapter<Description?> =
      moshi.adapter(Description::class.java, emptySet(), "description")

  private val nullableRequirementsAdapter: JsonAdapter<Requirements?> =
      moshi.adapter(Requirements::class.java, emptySet(), "requirements")

  private val nullableGrantedPointsAdapter: JsonAdapter<GrantedPoints?> =
      moshi.adapter(GrantedPoints::class.java, emptySet(), "grantedPoints")

  private val nullableUserPointsAdapter: JsonAdapter<UserPoints?> =
      moshi.adapter(UserPoints::class.java, emptySet(), "userPoints")

  /**
   * Volatile so other threads see the cached constructor; concurrent first calls may each look it
   * up once.
   */
  @Volatile
  private var constructorRef: Constructor<SendingQrCodeResponse>? = null

  /**
   * Capacity 43 is the exact length of GeneratedJsonAdapter(SendingQrCodeResponse): 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SendingQrCodeResponse").append(')') }

  override fun fromJson(reader: JsonReader): SendingQrCodeResponse {
    var state: String? = null
    var title: String? = null
    var message: String? = null
    var description: Description? = null
    var requirements: Requirements? = null
    var grantedPoints: GrantedPoints? = null
    var userPoints: UserPoints? = null
    // Unlike Requirements, all seven properties have defaults, so bits 0 to 6 can all be cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = nullableDescriptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null here clears bit 4 and stores null, which gives the same value the default
          // would.
          requirements = nullableRequirementsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          grantedPoints = nullableGrantedPointsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          userPoints = nullableUserPointsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed without being stored and do not touch the mask.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has bits 0 to 6 cleared, so only a response with all seven keys skips reflection;
    // a response carrying just state leaves 0xfffffffe and goes through the else branch.
    return if (mask0 == 0xffffff80.toInt()) {
      SendingQrCodeResponse(
        state = state,
        title = title,
        message = message,
        description = description,
        requirements = requirements,
        grantedPoints = grantedPoints,
        userPoints = userPoints
      )
    } else {
      // The parameter list mirrors the seven properties, then the Int mask and the
      // default-constructor marker.
      val localConstructorRef = constructorRef
          ?: SendingQrCodeResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Description::class.java,
              Requirements::class.java, GrantedPoints::class.java, UserPoints::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // mask0 marks which properties were absent so the constructor supplies their null defaults;
      // the final null fills the marker slot.
      localConstructorRef.newInstance(
          state,
          title,
          message,
          description,
          requirements,
          grantedPoints,
          userPoints,
          mask0,
          null)
    }
  }

  /**
   * A null response throws instead of writing JSON null; wrap the adapter with nullSafe to allow
   * it.
   */
  override fun toJson(writer: JsonWriter, value: SendingQrCodeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)

    writer.name("description")
    nullableDescriptionAdapter.toJson(writer, value.description)

    writer.name("requirements")
    nullableRequirementsAdapter.toJson(writer, value.requirements)

    writer.name("granted_points")
    nullableGrantedPointsAdapter.toJson(writer, value.grantedPoints)

    writer.name("user_points")
    nullableUserPointsAdapter.toJson(writer, value.userPoints)

    writer.endObject()
  }

}
