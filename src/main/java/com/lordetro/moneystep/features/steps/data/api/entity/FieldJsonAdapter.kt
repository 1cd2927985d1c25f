/*
 * Reads and writes a Field as a JSON object with the keys name and format, handing each value to
 * adapters taken from the Moshi instance. fromJson accepts the keys in any order and builds the
 * Field only after the object closes, while toJson always writes name first and then format.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FieldJsonAdapter(moshi: Moshi) : JsonAdapter<Field>() {
    /**
     * Key order here sets the index that selectName returns: 0 means name and 1 means format.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "format")

    public override fun fromJson(reader: JsonReader): Field {
        reader.beginObject()
        var name: String? = null
        var format: Int? = null
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
            // An explicit JSON null fails at once, and a repeated key overwrites the earlier
            // value.
            0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            1 -> format = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
            -1,
            -> {
            // Unknown keys are skipped together with their values.
            reader.skipName()
            reader.skipValue()
        }
        }
        }
        reader.endObject()
        // An absent key raises a missing-property error, which is distinct from the explicit-null
        // error above.
        return Field(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        format = format ?: throw Util.missingProperty("format", "format", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: Field?) {
        if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("format")
        intAdapter.toJson(writer, value.format)
        writer.endObject()
    }

    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Field").append(')')
    }

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "format")
}
