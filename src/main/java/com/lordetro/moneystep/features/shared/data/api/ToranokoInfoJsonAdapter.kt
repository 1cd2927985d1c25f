/*
 * Converts ToranokoInfo to and from a JSON object with two string fields, packageName and
 * storeUrl. Reading walks the object's keys against a prebuilt options table and holds each value
 * in a nullable local. It skips unknown keys and builds the object only after the closing brace.
 * Writing emits both fields in a fixed order through the same shared String adapter. Both
 * directions reject null: a JSON null or a missing key throws while reading, and a null value
 * throws while writing.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ToranokoInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ToranokoInfo>() {
    /**
     * selectName returns the index into this table: 0 for packageName, 1 for storeUrl and -1 for
     * any other key.
     */
    private val options =
        JsonReader.Options.of("packageName", "storeUrl")

    /**
     * One String adapter serves both fields; the trailing name only labels lookup errors.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "packageName"
    )

    override fun fromJson(reader: JsonReader): ToranokoInfo {
        var packageName: String? = null
        var storeUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null throws here instead of leaving the local null. A
                // repeated key overwrites the earlier value, so the last one wins.
                0 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "packageName", "packageName", reader
                )
                1 -> storeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "storeUrl", "storeUrl", reader
                )

                -1 -> {
                    // Skipping the name and then the value drops the whole unknown entry, nested
                    // or not, so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are found only here, after the object is consumed, so {"packageName":"a"}
        // fails reporting storeUrl.
        return ToranokoInfo(
            packageName = packageName ?: throw Util.missingProperty(
                "packageName", "packageName", reader
            ),
            storeUrl = storeUrl ?: throw Util.missingProperty("storeUrl", "storeUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ToranokoInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("storeUrl")
        stringAdapter.toJson(writer, value_.storeUrl)
        writer.endObject()
    }

    /**
     * 34 is the exact length of "GeneratedJsonAdapter(ToranokoInfo)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ToranokoInfo").append(')')
    }
}
