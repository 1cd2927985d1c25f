/*
 * Reads and writes TotalSteps as a two-key JSON object, mapping task_id to taskId and total_steps
 * to steps through a String adapter and an Int adapter fetched once from Moshi. fromJson accepts
 * the keys in any order, skips unknown ones and builds the object only after endObject. toJson
 * writes both keys in a fixed order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TotalStepsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TotalSteps>() {
    private val options: JsonReader.Options = JsonReader.Options.of("task_id", "total_steps")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "taskId")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "steps")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("TotalSteps").append(')')
        }

    override fun fromJson(reader: JsonReader): TotalSteps {
        reader.beginObject()
        var taskId: String? = null
        var steps: Int? = null
        while (reader.hasNext()) {
            // Index 0 is task_id and 1 is total_steps, following the options list; a JSON null for
            // either throws at once.
            when (reader.selectName(options)) {
                0 -> taskId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId", "task_id",
                        reader)
                1 -> steps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "total_steps",
                        reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here, e.g. {"task_id":"a"} throws reporting steps and total_steps.
        return TotalSteps(
            taskId = taskId ?: throw Util.missingProperty("taskId", "task_id", reader),
            steps = steps ?: throw Util.missingProperty("steps", "total_steps", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TotalSteps?) {
        // Null is rejected; callers that need nulls must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("total_steps")
        intAdapter.toJson(writer, value.steps)
        writer.endObject()
    }
}
