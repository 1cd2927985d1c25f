/*
 * Reads and writes LinkedVendorStrings as a JSON object whose only known key is "transfer",
 * holding a string. fromJson scans the object key by key, keeps the last "transfer" value it sees
 * and ignores other keys. toJson writes the one key back.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkedVendorStringsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkedVendorStrings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("transfer")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "transfer")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("LinkedVendorStrings").append(')') }

    override fun fromJson(reader: JsonReader): LinkedVendorStrings {
        var transfer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    transfer = stringAdapter.fromJson(reader)
                    // An explicit null for "transfer" fails at once with the key's name.
                    if (transfer == null) {
                        throw Util.unexpectedNull("transfer", "transfer", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the response
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no "transfer" key at all, this throws a missing-property error rather
        // than leaving the field null.
        return LinkedVendorStrings(
            transfer = transfer ?: throw Util.missingProperty("transfer", "transfer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LinkedVendorStrings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transfer")
        stringAdapter.toJson(writer, value.transfer)
        writer.endObject()
    }
}
