/*
 * Converts NotificationTimeStampResponse to and from JSON with Moshi. Because timestamp has no
 * default, fromJson needs no bit mask or reflective constructor. It fails if the value is null or
 * the key never appears.
 */
package com.lordetro.moneystep.features.notice.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationTimeStampResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationTimeStampResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timestamp")

  override fun toString(): String {
    return StringBuilder(51).append("GeneratedJsonAdapter(").append("NotificationTimeStampResponse").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): NotificationTimeStampResponse {
    reader.beginObject()
    var timestamp: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null timestamp fails here at once, and the error names both the property and its JSON
        // key.
        0 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "timestamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key can only be detected after the whole object is read, because the key may come
    // after unknown ones.
    return NotificationTimeStampResponse(
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationTimeStampResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}
