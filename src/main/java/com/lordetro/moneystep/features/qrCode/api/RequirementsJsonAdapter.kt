/*
 * Converts Requirements to and from JSON with Moshi. fromJson matches each key against options,
 * decodes it with one of two Boolean adapters and clears a bit in mask0 for each defaulted
 * property it sees. If all five defaulted keys appeared, it calls the primary constructor;
 * otherwise it passes mask0 to Kotlin's default-argument constructor, which is looked up once by
 * reflection and cached in constructorRef.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequirementsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Requirements>() {
  /**
   * Index order here drives the when branches in fromJson and the mask bit each branch clears, so
   * reordering names breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "require_qr_code",
      "require_serial_code",
      "require_image",
      "require_location",
      "require_list_of_wifi_bssids",
      "require_list_of_le_bluetooth_devices")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requireQrCode")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "requireSerialCode")

  /**
   * Volatile so other threads see the cached constructor; a race at worst looks it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<Requirements>? = null

  /**
   * Capacity 34 is the exact length of GeneratedJsonAdapter(Requirements): 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Requirements").append(')') }

  override fun fromJson(reader: JsonReader): Requirements {
    var requireQrCode: Boolean? = null
    var requireSerialCode: Boolean? = null
    var requireImage: Boolean? = null
    var requireLocation: Boolean? = null
    var requireListOfWifiBssids: Boolean? = null
    var requireListOfLeBluetoothDevices: Boolean? = null
    // All bits start set, and a set bit tells the default-argument constructor to use that
    // parameter's default; bit 1 is never cleared because requireSerialCode has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requireQrCode = nullableBooleanAdapter.fromJson(reader)
          // A present key clears its bit even when its value is JSON null, so an explicit null
          // stays null instead of becoming false.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null fails here with an unexpected-null error, while a missing key fails
          // later with a missing-property error.
          requireSerialCode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requireSerialCode", "require_serial_code", reader)
        }
        2 -> {
          requireImage = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          requireLocation = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          requireListOfWifiBssids = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          requireListOfLeBluetoothDevices = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc2 has bits 0, 2, 3, 4 and 5 cleared, meaning all five defaulted keys were present;
    // JSON holding only require_qr_code and require_serial_code leaves mask0 at 0xfffffffe and
    // takes the else branch.
    return if (mask0 == 0xffffffc2.toInt()) {
      Requirements(
        requireQrCode = requireQrCode,
        requireSerialCode = requireSerialCode ?: throw Util.missingProperty("requireSerialCode",
            "require_serial_code", reader),
        requireImage = requireImage,
        requireLocation = requireLocation,
        requireListOfWifiBssids = requireListOfWifiBssids,
        requireListOfLeBluetoothDevices = requireListOfLeBluetoothDevices
      )
    } else {
      // The parameter list mirrors the primary constructor, followed by the Int mask and marker
      // that Kotlin adds for default arguments.
      val localConstructorRef = constructorRef
          ?: Requirements::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // The trailing null fills the marker slot; mask0 tells the constructor which of the
      // defaulted parameters to replace with false.
      localConstructorRef.newInstance(
          requireQrCode,
          requireSerialCode ?: throw Util.missingProperty("requireSerialCode",
              "require_serial_code", reader),
          requireImage,
          requireLocation,
          requireListOfWifiBssids,
          requireListOfLeBluetoothDevices,
          mask0,
          null)
    }
  }

  /**
   * Writes all six keys in options order, passing null flags on to the Boolean adapter; a null
   * Requirements throws, so callers that need null support wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: Requirements?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("require_qr_code")
    nullableBooleanAdapter.toJson(writer, value.requireQrCode)

    writer.name("require_serial_code")
    booleanAdapter.toJson(writer, value.requireSerialCode)

    writer.name("require_image")
    nullableBooleanAdapter.toJson(writer, value.requireImage)

    writer.name("require_location")
    nullableBooleanAdapter.toJson(writer, value.requireLocation)

    writer.name("require_list_of_wifi_bssids")
    nullableBooleanAdapter.toJson(writer, value.requireListOfWifiBssids)

    writer.name("require_list_of_le_bluetooth_devices")
    nullableBooleanAdapter.toJson(writer, value.requireListOfLeBluetoothDevices)

    writer.endObject()
  }

}
