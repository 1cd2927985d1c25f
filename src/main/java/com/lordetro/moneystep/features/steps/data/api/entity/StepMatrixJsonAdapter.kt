/*
 * Converts a StepMatrix to and from a JSON object with the keys today, day_matrix and timestamp,
 * handing each value to a Moshi adapter that is looked up once in the constructor. fromJson
 * accepts the keys in any order and skips unknown ones. It throws if a value is null or a key is
 * missing. toJson always writes the three keys in one fixed order. The adapter keeps no state
 * between calls, so one instance can serve many reads and writes.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.time.OffsetDateTime

class StepMatrixJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StepMatrix>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("today", "day_matrix", "timestamp")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "today")

    /**
     * The element type is built as List<MatrixStepSummary> so that Moshi decodes each entry with
     * the MatrixStepSummary adapter.
     */
    private val listOfMatrixStepSummaryAdapter: JsonAdapter<List<MatrixStepSummary>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MatrixStepSummary::class.java),
            emptySet(),
            "dayMatrix"
        )

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "timeStamp")

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(")
                .append("StepMatrix")
            append(')')
        }

    override fun fromJson(reader: JsonReader): StepMatrix {
        reader.beginObject()

        var today: String? = null
        var dayMatrix: List<MatrixStepSummary>? = null
        var timeStamp: OffsetDateTime? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed, or the reader would be left in
                    // the middle of the unknown pair.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws at once and names both the Kotlin property and the JSON key;
                // if a key appears twice, the later value overwrites the earlier one.
                0 -> today = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("today", "today", reader)
                1 -> dayMatrix = listOfMatrixStepSummaryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dayMatrix", "day_matrix", reader)
                2 -> timeStamp = offsetDateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeStamp", "timestamp", reader)
            }
        }
        reader.endObject()

        // A key that never appeared leaves its variable null, which raises missingProperty here.
        return StepMatrix(
            today = today ?: throw Util.missingProperty("today", "today", reader),
            dayMatrix = dayMatrix ?: throw Util.missingProperty("dayMatrix", "day_matrix", reader),
            timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: StepMatrix?) {
        // Null input is rejected rather than written; the message points callers to nullSafe() for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("today")
        stringAdapter.toJson(writer, value.today)
        writer.name("day_matrix")
        listOfMatrixStepSummaryAdapter.toJson(writer, value.dayMatrix)
        writer.name("timestamp")
        offsetDateTimeAdapter.toJson(writer, value.timeStamp)
        writer.endObject()
    }
}
