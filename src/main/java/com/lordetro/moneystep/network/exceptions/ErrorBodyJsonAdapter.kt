/*
 * Reads and writes ErrorBody as a JSON object whose keys are title, message, code, exception and
 * timestamp, each a nullable string. fromJson records in a bit mask which keys appeared and uses
 * it to choose between a direct constructor call and the defaults constructor. toJson writes all
 * five keys every time, nulls included.
 */
package com.lordetro.moneystep.network.exceptions

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ErrorBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorBody>() {
  /**
   * The index of each name here is what selectName returns and what the when branches in fromJson
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "code",
      "exception", "timestamp")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<ErrorBody>? = null

  override fun fromJson(reader: JsonReader): ErrorBody {
    var title: String? = null
    var message: String? = null
    var code: String? = null
    var exception: String? = null
    var timestamp: String? = null
    // Every bit starts set, and reading a key clears its bit, from title at bit 0 to timestamp at
    // bit 4. With all five read, the mask is 0xffffffe0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          exception = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          timestamp = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra server fields do not
          // fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may come in any order or repeat, and a repeat just overwrites the earlier value. The
    // direct call is used only when all five keys appeared.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ErrorBody(
          title = title,
          message = message,
          code = code,
          exception = exception,
          timestamp = timestamp
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ErrorBody> = this.constructorRef ?:
          ErrorBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set mark absent parameters, which the defaults constructor fills with their
      // null default. The trailing null is the marker argument.
      localConstructor.newInstance(
          title,
          message,
          code,
          exception,
          timestamp,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ErrorBody?) {
    // A null value is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.getTitle())
    writer.name("message")
    stringAdapter.toJson(writer, value_.getMessage())
    writer.name("code")
    stringAdapter.toJson(writer, value_.getCode())
    writer.name("exception")
    stringAdapter.toJson(writer, value_.getException())
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.getTimestamp())
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ErrorBody").append(')') }
}
