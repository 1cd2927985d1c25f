/*
 * Reads and writes NotificationWLResponse with Moshi, passing the "notifications" array through a
 * NotificationItemWL list adapter and "timestamp" through a string adapter. fromJson reads each
 * key, keeps the last value when a key repeats, skips unknown keys and rejects JSON nulls at once.
 * After the object closes, a missing timestamp fails on either path, while a missing notifications
 * list sends construction through the reflective defaults constructor with a bitmask.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NotificationWLResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationWLResponse>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is notifications and 1 is
   * timestamp.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notifications", "timestamp")

  private val listOfNotificationItemWLAdapter:
      JsonAdapter<List<NotificationItemWL>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NotificationItemWL::class.java),
      emptySet(), "notificationList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timestamp")

  /**
   * Cached after the first reflective lookup; two threads racing here may each look it up, but
   * both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationWLResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("NotificationWLResponse").append(')') }

  override fun fromJson(reader: JsonReader): NotificationWLResponse {
    var notificationList: List<NotificationItemWL>? = null
    var timestamp: String? = null
    // Bit 0 stands for notificationList and stays set while that key is absent, which tells the
    // defaults constructor to use the declared default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          notificationList = listOfNotificationItemWLAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("notificationList", "notifications", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> timestamp = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timestamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"notifications":[],"timestamp":"t"} gives -1 and 0xfffffffe, so the direct call
    // runs, while {"timestamp":"t"} leaves mask at -1 and takes the reflective branch.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with default values are non-null, call the constructor you can reference
      // directly.
      @Suppress("UNCHECKED_CAST")
      return NotificationWLResponse(
        notificationList as List<NotificationItemWL>,
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then call the constructor you can
      // reference directly.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NotificationWLResponse> =
          this.constructorRef ?:
          NotificationWLResponse::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        notificationList,
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        mask,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationWLResponse?) {
    // Writes both keys every time; null input is refused, as the message says, unless the adapter
    // is wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notifications")
    listOfNotificationItemWLAdapter.toJson(writer, value_.notificationList)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
