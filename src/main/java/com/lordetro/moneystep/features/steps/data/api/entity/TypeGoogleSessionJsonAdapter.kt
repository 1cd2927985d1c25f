/*
 * Converts TypeGoogleSession to and from a JSON object with name, aggregateType and fields. All
 * three are strings, so one String adapter from Moshi serves every key. Reading gathers values in
 * any key order, discards unknown keys, then requires all three. Writing emits them in a fixed
 * order, renaming aggregatedType back to aggregateType.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypeGoogleSessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TypeGoogleSession>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "aggregateType", "fields")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("TypeGoogleSession").append(')')
        }

    override fun fromJson(reader: JsonReader): TypeGoogleSession {
        reader.beginObject()
        var name: String? = null
        var aggregatedType: String? = null
        var fields: String? = null
        while (reader.hasNext()) {
            // Branch numbers follow the order of the options list; a JSON null for any of the
            // three keys throws right away, unlike the nullable aggregateType in Type.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> aggregatedType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aggregatedType",
                        "aggregateType", reader)
                2 -> fields = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields", "fields", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws here, e.g. an object with only name and fields fails on
        // aggregatedType/aggregateType.
        return TypeGoogleSession(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            aggregatedType = aggregatedType ?: throw Util.missingProperty("aggregatedType", "aggregateType", reader),
            fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TypeGoogleSession?) {
        // A null value cannot be written directly; wrap the adapter with nullSafe() instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("aggregateType")
        stringAdapter.toJson(writer, value.aggregatedType)
        writer.name("fields")
        stringAdapter.toJson(writer, value.fields)
        writer.endObject()
    }
}
