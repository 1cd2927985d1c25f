/*
 * Converts ErrorListItem values to and from JSON objects through Moshi. Its key table maps the
 * snake-case key "session_id" to the sessionId property, while "duplicated" and "error" keep the
 * same names. fromJson requires all three keys to be present and non-null before it builds the
 * item. toJson always writes all three, so a written item reads back unchanged.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorListItem>() {
    /**
     * The branches 0, 1 and 2 in fromJson follow this order, and "session_id" is the wire name for
     * sessionId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("session_id", "duplicated", "error")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "duplicated")

    /**
     * The capacity of 35 is the exact output length: 21 for "GeneratedJsonAdapter(", 13 for
     * "ErrorListItem" and 1 for ')'.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ErrorListItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorListItem {
        var sessionId: String? = null
        var duplicated: Boolean? = null
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Error helpers take the property name first and the JSON key second, so a null
                // here is reported as sessionId with the key "session_id".
                0 ->
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
                        "session_id",
                        reader)
                1 -> duplicated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duplicated",
                    "duplicated",
                    reader)
                2 -> error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error",
                    "error",
                    reader)
            }
        }
        reader.endObject()
        // Absent keys are reported in this order, so an object missing both session_id and error
        // fails on sessionId.
        return ErrorListItem(
            sessionId = sessionId ?: throw Util.missingProperty("sessionId",
                "session_id",
                reader),
            duplicated = duplicated ?: throw Util.missingProperty("duplicated",
                "duplicated",
                reader),
            error = error ?: throw Util.missingProperty("error",
                "error",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, item: ErrorListItem?) {
        // A null item throws rather than writing JSON null; use nullSafe() to allow null.
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, item.sessionId)
        writer.name("duplicated")
        booleanAdapter.toJson(writer, item.duplicated)
        writer.name("error")
        stringAdapter.toJson(writer, item.error)
        writer.endObject()
    }
}
