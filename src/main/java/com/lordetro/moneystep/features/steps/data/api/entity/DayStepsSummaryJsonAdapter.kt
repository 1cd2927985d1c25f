/*
 * Converts DayStepsSummary values to and from JSON objects through Moshi, handing each field to a
 * per-type adapter fetched once at construction. fromJson reads the object's keys in a single pass
 * and parks each decoded value in a nullable local. It builds the summary only after the object
 * closes, so all eight keys must appear with non-null values. toJson always writes those same
 * eight keys, so its output reads back through fromJson.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDate
import java.time.OffsetDateTime

class DayStepsSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DayStepsSummary>() {
    /**
     * selectName returns a name's position in this table, and the when branches in fromJson are
     * keyed by those positions. Reordering or inserting names without renumbering the branches
     * would store values in the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("points", "steps", "totalSteps",
        "calories", "distance",
        "date", "dayStart", "goal")
    /**
     * One adapter serves points, steps, totalSteps and goal, and doubleAdapter serves both
     * calories and distance; the trailing string only labels lookup errors.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "points")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "calories")

    /**
     * The Moshi instance passed in must be able to supply adapters for LocalDate and
     * OffsetDateTime, because both are looked up here at construction.
     */
    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
        emptySet(), "date")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "dayStart")

    /**
     * The capacity is exactly the result's length: 21 characters for "GeneratedJsonAdapter(", 15
     * for "DayStepsSummary" and 1 for ')', which makes 37.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DayStepsSummary").append(')')
    }

    override fun fromJson(reader: JsonReader): DayStepsSummary {
        var points: Long? = null
        var steps: Long? = null
        var totalSteps: Long? = null
        var calories: Double? = null
        var distance: Double? = null
        var date: LocalDate? = null
        var dayStart: OffsetDateTime? = null
        var goal: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 and left an unknown name unconsumed, so the name and its
                    // value are both skipped; unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but null fails at once, and the error includes the
                // reader's path. If a key repeats, its later value overwrites the earlier one.
                0 -> points = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points",
                    "points", reader)
                1 -> steps = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
                    "steps", reader)
                2 -> totalSteps = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSteps",
                    "totalSteps", reader)
                3 -> calories = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
                    "calories", reader)
                4 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                    "distance", reader)
                5 -> date = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                    "date", reader)
                6 -> dayStart = offsetDateTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("dayStart", "dayStart", reader)
                7 -> goal = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("goal",
                    "goal", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and the first such key in this argument
        // order throws missingProperty. For example, an object lacking only goal passes the seven
        // earlier checks and then fails on goal.
        return DayStepsSummary(
            points = points ?: throw Util.missingProperty("points", "points", reader),
            steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
            totalSteps = totalSteps ?: throw Util.missingProperty("totalSteps", "totalSteps", reader),
            calories = calories ?: throw Util.missingProperty("calories", "calories", reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            dayStart = dayStart ?: throw Util.missingProperty("dayStart", "dayStart", reader),
            goal = goal ?: throw Util.missingProperty("goal", "goal", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DayStepsSummary?) {
        // Nothing is written for a null summary; to write JSON null, callers must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        longAdapter.toJson(writer, value_.points)
        writer.name("steps")
        longAdapter.toJson(writer, value_.steps)
        writer.name("totalSteps")
        longAdapter.toJson(writer, value_.totalSteps)
        writer.name("calories")
        doubleAdapter.toJson(writer, value_.calories)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("date")
        localDateAdapter.toJson(writer, value_.date)
        writer.name("dayStart")
        offsetDateTimeAdapter.toJson(writer, value_.dayStart)
        writer.name("goal")
        longAdapter.toJson(writer, value_.goal)
        writer.endObject()
    }
}
