/*
 * Reads and writes StepsSummary JSON. While reading, fromJson clears one bit of mask0 for each of
 * the five properties that have defaults. If all five were present, it calls the normal
 * constructor. Otherwise it calls Kotlin's defaults constructor through reflection, so that absent
 * properties receive their declared defaults. timeStamp has no default and must be present and
 * non-null. The reflected constructor is cached in a volatile field after its first use.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.time.LocalDate
import java.time.OffsetDateTime

class StepsSummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StepsSummary>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "from_date",
            "to_date",
            "today",
            "day_matrix",
            "errors",
            "timestamp"
        )

    /**
     * One nullable adapter serves fromDate, toDate and today.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "fromDate")

    private val nullableListOfMatrixStepSummaryAdapter: JsonAdapter<List<MatrixStepSummary>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MatrixStepSummary::class.java),
            emptySet(),
            "dayMatrix"
        )

    private val listOfErrorListItemAdapter: JsonAdapter<List<ErrorListItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ErrorListItem::class.java),
            emptySet(),
            "errorList"
        )

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "timeStamp")

    /**
     * Being volatile makes a cached constructor visible to other threads; if two threads race,
     * both look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<StepsSummary>? = null

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(")
                .append("StepsSummary")
            append(')')
        }

    override fun fromJson(reader: JsonReader): StepsSummary {
        reader.beginObject()

        var fromDate: LocalDate? = null
        var toDate: LocalDate? = null
        var today: LocalDate? = null
        var dayMatrix: List<MatrixStepSummary>? = null
        var errorList: List<ErrorListItem>? = null
        var timeStamp: OffsetDateTime? = null
        // Starts with all bits set: bit 0 is fromDate, bit 1 toDate, bit 2 today, bit 3 dayMatrix
        // and bit 4 errorList; a cleared bit means the key was read.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so the property
                    // ends up null instead of taking its default.
                    fromDate = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    toDate = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    today = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    dayMatrix = nullableListOfMatrixStepSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    // errors may be left out, which gives the empty-list default, but an explicit
                    // null throws.
                    errorList = listOfErrorListItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorList", "errors", reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> timeStamp = offsetDateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeStamp", "timestamp", reader)
            }
        }
        reader.endObject()

        // 0xFFFFFFE0 is -1 with the low five bits cleared, meaning all five keys were present;
        // JSON lacking only errors leaves mask0 at 0xFFFFFFF0 (-16) and takes the reflective path
        // below.
        if (mask0 == 0xFFFFFFE0.toInt()) {
            return StepsSummary(
                fromDate = fromDate,
                toDate = toDate,
                today = today,
                dayMatrix = dayMatrix,
                errorList = errorList as List<ErrorListItem>,
                timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader)
            )
        }

        // The parameter list is the six property types followed by an Int mask and the marker
        // type, which is the shape of the Kotlin constructor that fills in defaults.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<StepsSummary> =
            this.constructorRef ?: StepsSummary::class.java.getDeclaredConstructor(
                LocalDate::class.java,
                LocalDate::class.java,
                LocalDate::class.java,
                List::class.java,
                List::class.java,
                OffsetDateTime::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit in mask0 makes the constructor use that property's default, and the
        // trailing null fills the marker slot; with only timestamp in the JSON, mask0 stays -1,
        // giving null dates and matrix and an empty error list.
        return localConstructor.newInstance(
            * arrayOf<Any?>(
                fromDate,
                toDate,
                today,
                dayMatrix,
                errorList,
                timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
                mask0,
                null
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: StepsSummary?) {
        // Null input is rejected; callers need nullSafe() to write a nullable value.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in a fixed order whatever order they were read in, and the nullable
        // fields are passed to their adapters even when null.
        writer.beginObject()
        writer.name("from_date")
        nullableLocalDateAdapter.toJson(writer, value.fromDate)
        writer.name("to_date")
        nullableLocalDateAdapter.toJson(writer, value.toDate)
        writer.name("today")
        nullableLocalDateAdapter.toJson(writer, value.today)
        writer.name("day_matrix")
        nullableListOfMatrixStepSummaryAdapter.toJson(writer, value.dayMatrix)
        writer.name("errors")
        listOfErrorListItemAdapter.toJson(writer, value.errorList)
        writer.name("timestamp")
        offsetDateTimeAdapter.toJson(writer, value.timeStamp)
        writer.endObject()
    }
}
