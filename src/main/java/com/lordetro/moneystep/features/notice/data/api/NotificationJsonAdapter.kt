/*
 * Converts Notification to and from JSON with Moshi, using the same scheme as the list item
 * adapter but with four properties and no is_read. fromJson tracks the keys it read in a bit mask.
 * When all four appear it calls the constructor directly; otherwise it calls the defaults-aware
 * constructor, which is found by reflection and cached in constructorRef. toJson always writes the
 * four keys in order.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class NotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Notification>() {
  /**
   * selectName returns 0 to 3 in this order, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "subject",
      "content", "date")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
      moshi.adapter(LocalDateTime::class.java, emptySet(), "date")

  @Volatile
  private var constructorRef: Constructor<Notification>? = null

  override fun toString(): String {
    return StringBuilder(34).append("GeneratedJsonAdapter(").append("Notification").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): Notification {
    reader.beginObject()
    // Bits stay set for every parameter that was not read
    var mask = -1
    var id: String? = null
    var subject: String? = null
    var content: String? = null
    var date: LocalDateTime? = null
    while (reader.hasNext()) {
      // A repeated key is read again and the last value wins; clearing its bit a second time
      // changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          subject = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          date = nullableLocalDateTimeAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed, name and value, so extra fields from the server do not make
          // parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 to 3 belong to the four parameters, so with all four present the mask is ~0xf, which
    // is 0xfffffff0.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Notification(
          id,
          subject,
          content,
          date)
    }
    // There are unset parameters, use the constructor with DefaultConstructorMarker
    val localConstructor = constructorRef ?:
    Notification::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, LocalDateTime::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    // With only "subject" present, mask is 0xfffffffd; bits 0, 2 and 3 are set, so id, content and
    // date take their default of null.
    return localConstructor.newInstance(
        id,
        subject,
        content,
        date,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Notification?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("subject")
    nullableStringAdapter.toJson(writer, value.subject)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("date")
    nullableLocalDateTimeAdapter.toJson(writer, value.date)
    writer.endObject()
  }
}
