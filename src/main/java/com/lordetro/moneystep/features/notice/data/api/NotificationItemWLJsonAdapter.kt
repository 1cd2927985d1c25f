/*
 * Converts NotificationItemWL to and from JSON with Moshi. fromJson reads keys in any order and
 * records in a bit mask which of the five properties appeared. When all five appear it calls the
 * normal constructor; otherwise it calls a cached reflective constructor that lets the data class
 * fill in defaults for the rest. toJson writes all five keys in a fixed order.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class NotificationItemWLJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationItemWL>() {
  /**
   * The name order fixes the indices that selectName returns below: id is 0 and is_read is 4, and
   * any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "subject",
      "content", "date", "is_read")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
      moshi.adapter(LocalDateTime::class.java, emptySet(), "date")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRead")

  /**
   * Filled in on the first read that needs defaults; concurrent first reads may each look it up,
   * which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationItemWL>? = null

  override fun toString(): String {
    return StringBuilder(40).append("GeneratedJsonAdapter(").append("NotificationItemWL").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): NotificationItemWL {
    var isRead: Boolean = false
    reader.beginObject()
    // Bits stay set for every parameter that was not read
    var mask = -1
    var id: String? = null
    var subject: String? = null
    var content: String? = null
    var date: LocalDateTime? = null
    while (reader.hasNext()) {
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
        4 -> {
          // An explicit null for is_read fails with Moshi's error, whereas the nullable fields
          // accept null and still clear their bit.
          isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead",
              "is_read", reader)
          mask = mask and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The five parameters use bits 0 to 4; when all five were read, those bits are clear and the
    // mask is 0xffffffe0.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NotificationItemWL(
          id,
          subject,
          content,
          date,
          isRead)
    }
    // There are unset parameters, use the constructor with DefaultConstructorMarker
    val localConstructor = constructorRef ?:
    NotificationItemWL::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, LocalDateTime::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    // Set bits in mask tell the data class which parameters take their defaults. For
    // {"id":"7","is_read":true}, bits 0 and 4 are clear and mask is 0xffffffee, so subject,
    // content and date become null and the values passed for them are ignored.
    return localConstructor.newInstance(
        id,
        subject,
        content,
        date,
        isRead,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationItemWL?) {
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
    writer.name("is_read")
    booleanAdapter.toJson(writer, value.isRead)
    writer.endObject()
  }
}
