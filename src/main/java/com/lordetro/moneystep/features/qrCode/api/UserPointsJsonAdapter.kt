/*
 * Converts UserPoints to and from JSON, reading each key through a Moshi adapter for its type.
 * While reading, a bitmask records which of the three fields appeared, so that absent ones can
 * take the data class's defaults. When all three appear, the plain constructor is called;
 * otherwise a defaults-filling constructor is found by reflection and cached for later calls.
 * Writing emits all three keys in a fixed order.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lordetro.moneystep.features.points.data.api.LinkedVendorItem
import com.lordetro.moneystep.features.points.data.api.PointResponseItem
import java.lang.reflect.Constructor

class UserPointsJsonAdapter(moshi: Moshi) : JsonAdapter<UserPoints>() {
  private val options: JsonReader.Options = JsonReader.Options.of("points", "linked_vendors",
      "in_transfer")

  private val listOfPointResponseItemAdapter: JsonAdapter<List<PointResponseItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PointResponseItem::class.java),
      emptySet(), "points")

  private val listOfLinkedVendorItemAdapter: JsonAdapter<List<LinkedVendorItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LinkedVendorItem::class.java),
      emptySet(), "linkedVendors")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "inTransfer")

  /**
   * This is cached on the first parse that lacks a field. It is volatile so other threads see the
   * stored constructor; concurrent first calls just repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserPoints>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UserPoints").append(')') }

  override fun fromJson(reader: JsonReader): UserPoints = reader.run {
    var points: List<PointResponseItem>? = null
    var linkedVendors: List<LinkedVendorItem>? = null
    var inTransfer: Boolean? = null
    // All bits start set. Bits 0, 1 and 2 are cleared when points, linked_vendors and in_transfer
    // are seen. For input holding only points, mask0 ends as -2, which leaves bits 1 and 2 set.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          points = listOfPointResponseItemAdapter.fromJson(this) ?:
              throw Util.unexpectedNull("points", "points", this)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          linkedVendors = listOfLinkedVendorItemAdapter.fromJson(this) ?:
              throw Util.unexpectedNull("linkedVendors", "linked_vendors", this)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // An explicit JSON null is accepted and still clears the bit, so the result is null
          // rather than the default false.
          inTransfer = nullableBooleanAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // This is true only when all three keys were read, which means mask0 equals -8.
    if (mask0 == (1 shl 0).inv() and (1 shl 1).inv() and (1 shl 2).inv()) {
      return@run UserPoints(
        points = points as List<PointResponseItem>,
        linkedVendors = linkedVendors as List<LinkedVendorItem>,
        inTransfer = inTransfer
      )
    }
    val localConstructorRef = this@UserPointsJsonAdapter.constructorRef
        ?: UserPoints::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this@UserPointsJsonAdapter.constructorRef = it
      }
    // Set bits in mask0 tell the constructor which parameters to replace with their defaults. The
    // trailing null fills the marker parameter.
    return@run localConstructorRef.newInstance(
      points,
      linkedVendors,
      inTransfer,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserPoints?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("points")
    listOfPointResponseItemAdapter.toJson(writer, value.points)
    writer.name("linked_vendors")
    listOfLinkedVendorItemAdapter.toJson(writer, value.linkedVendors)
    writer.name("in_transfer")
    nullableBooleanAdapter.toJson(writer, value.inTransfer)
    writer.endObject()
  }
}
