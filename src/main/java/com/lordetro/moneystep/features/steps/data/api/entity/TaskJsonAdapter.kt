/*
 * Converts a Task to and from a JSON object keyed id, type, start, end and is_started, handing
 * each value to a String, OffsetDateTime or Boolean adapter that is fetched from Moshi once at
 * construction. Reading stores each field in a nullable local while looping over the object's
 * keys. It builds the Task only after the object is closed, so key order in the input does not
 * matter. Writing emits all five keys in a fixed order, renaming started to is_started.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

class TaskJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Task>() {
    /**
     * Each key's position here is the index selectName returns and that the when branches in
     * fromJson match, for example "end" is 3, so reordering this list means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "start", "end", "is_started")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
        emptySet(), "start")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "started")

    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Task").append(')')
        }

    override fun fromJson(reader: JsonReader): Task {
        reader.beginObject()
        var id: String? = null
        var type: String? = null
        var start: OffsetDateTime? = null
        var end: OffsetDateTime? = null
        var started: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key fails at once, naming both the Kotlin property and
                // the JSON key; a repeated key simply overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> start = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                3 -> end = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
                4 -> started = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("started", "is_started",
                        reader)
                -1 -> {
                    // Unknown keys (index -1) are dropped together with their whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null and fails here, e.g. an object without
        // is_started throws naming started.
        return Task(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            started = started ?: throw Util.missingProperty("started", "is_started", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Task?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("start")
        offsetDateTimeAdapter.toJson(writer, value.start)
        writer.name("end")
        offsetDateTimeAdapter.toJson(writer, value.end)
        writer.name("is_started")
        booleanAdapter.toJson(writer, value.started)
        writer.endObject()
    }
}
