/*
 * Reads and writes QrCodePattern as a JSON object whose "code_pattern" key maps to the pattern
 * property. fromJson accepts the keys in any order, skips unknown ones and requires a non-null
 * string under "code_pattern". toJson writes that one key.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QrCodePatternJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QrCodePattern>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code_pattern")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "pattern")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("QrCodePattern").append(')') }

    override fun fromJson(reader: JsonReader): QrCodePattern {
        var pattern: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pattern = stringAdapter.fromJson(reader)
                    if (pattern == null) {
                        // Errors name both the property and the JSON key, here pattern and
                        // code_pattern.
                        throw Util.unexpectedNull("pattern", "code_pattern", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "code_pattern" key throws a missing-property error rather than producing an
        // empty pattern.
        return QrCodePattern(
            pattern = pattern ?: throw Util.missingProperty("pattern", "code_pattern", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QrCodePattern?) {
        // Null values must go through the nullSafe wrapper named in the message, since this
        // adapter only writes objects.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code_pattern")
        stringAdapter.toJson(writer, value.pattern)
        writer.endObject()
    }
}
