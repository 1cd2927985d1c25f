/*
 * Reads and writes GoalItem as a JSON object whose keys steps and color map to goalSteps and
 * goalColor. fromJson accepts the keys in any order, ignores unknown keys, and throws if either
 * key is missing or null. toJson writes both keys in that fixed order. Neither property has a
 * default, so unlike the Globals adapter no mask or reflected constructor is needed.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GoalItemJsonAdapter(moshi: Moshi) : JsonAdapter<GoalItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("steps", "color")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "goalSteps")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "goalColor")

    override fun toString(): String {
        // Capacity 30 equals the length of GeneratedJsonAdapter(GoalItem): 21 + 8 + 1 characters.
        return StringBuilder(30)
            .append("GeneratedJsonAdapter(")
            .append("GoalItem")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): GoalItem {
        // Nullable locals record whether each key was seen, and the constructor call after the
        // loop throws missingProperty for any that are still null.
        var goalSteps: Int? = null
        var goalColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> goalSteps = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("goalSteps", "steps", reader)
                1 -> goalColor = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("goalColor", "color", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GoalItem(
            goalSteps = goalSteps ?: throw Util.missingProperty("goalSteps", "steps", reader),
            goalColor = goalColor ?: throw Util.missingProperty("goalColor", "color", reader)
        )
    }

    /**
     * A null GoalItem is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GoalItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("steps")
        intAdapter.toJson(writer, value_.goalSteps)
        writer.name("color")
        stringAdapter.toJson(writer, value_.goalColor)
        writer.endObject()
    }
}
