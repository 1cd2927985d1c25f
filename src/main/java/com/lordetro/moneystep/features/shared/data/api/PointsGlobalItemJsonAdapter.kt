/*
 * Reads and writes PointsGlobalItem as a JSON object with the string keys "id" and "name", using
 * one string adapter for both fields. fromJson accepts the keys in any order, stores each known
 * value and skips the rest, and builds the item only after the object is closed. toJson writes
 * "id" before "name".
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PointsGlobalItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PointsGlobalItem>() {
    /**
     * selectName gives 0 for "id", 1 for "name" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PointsGlobalItem").append(')') }

    override fun fromJson(reader: JsonReader): PointsGlobalItem {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A null value for a present key is rejected here, and a repeated key
                    // overwrites the earlier value.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing field throws. "id" is checked first, so an object that lacks both fields
        // reports "id".
        return PointsGlobalItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PointsGlobalItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
