/*
 * Converts MatrixStepSummary to and from a JSON object with snake_case keys. Reading matches each
 * key against a fixed name table and hands the value to a per-type adapter taken from Moshi once,
 * at construction. It then builds the object through the primary constructor, or, when hour_steps
 * or points was absent, through a cached reflective constructor that fills in their defaults.
 * Writing emits all seven keys in a fixed order.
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

class MatrixStepSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<MatrixStepSummary>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so cases 0 to 6
     * must stay in the same order; reordering would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "steps", "total_steps",
        "calories", "distance", "day", "hour_steps", "points"
    )
    /**
     * The third argument only names the field in Moshi error messages; this one adapter serves
     * both steps and total_steps, as doubleAdapter serves both calories and distance.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "steps")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "calories")
    private val localDateAdapter: JsonAdapter<LocalDate> =
        moshi.adapter(LocalDate::class.java, emptySet(), "day")
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "hourStepsList"
    )
    private val listOfPointProvidersAdapter: JsonAdapter<List<PointProviders>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PointProviders::class.java),
        emptySet(), "pointProviders"
    )

    @Volatile
    private var constructorRef: Constructor<MatrixStepSummary>? = null

    /**
     * The capacity 39 is the exact length of "GeneratedJsonAdapter(MatrixStepSummary)".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MatrixStepSummary").append(')')
    }

    override fun fromJson(reader: JsonReader): MatrixStepSummary {
        var steps: Long? = null
        var totalSteps: Long? = null
        var calories: Double? = null
        var distance: Double? = null
        var day: LocalDate? = null
        var hourStepsList: List<Int>? = null
        var pointProviders: List<PointProviders>? = null
        // Every bit starts set; reading hour_steps clears bit 5 (0x20) and reading points clears
        // bit 6 (0x40), and any bit still set tells the defaulting constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped with their values, so extra server fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here for every key, while a key that never
                    // appears is only reported after the loop, by missingProperty.
                    steps = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("steps", "steps", reader)
                }
                1 -> {
                    totalSteps = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalSteps", "total_steps", reader)
                }
                2 -> {
                    calories = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("calories", "calories", reader)
                }
                3 -> {
                    distance = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("distance", "distance", reader)
                }
                4 -> {
                    day = localDateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("day", "day", reader)
                }
                5 -> {
                    hourStepsList = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hourStepsList", "hour_steps", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    pointProviders = listOfPointProvidersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pointProviders", "points", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be used
        if (mask0 == -97) {
            // -97 is -1 with 0x20 and 0x40 cleared (-1 - 32 - 64), so both lists were read and the
            // casts below cannot meet null.
            @Suppress("UNCHECKED_CAST")
            return MatrixStepSummary(
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
                totalSteps = totalSteps ?: throw Util.missingProperty(
                    "totalSteps", "total_steps",
                    reader
                ),
                calories = calories ?: throw Util.missingProperty(
                    "calories", "calories",
                    reader
                ),
                distance = distance ?: throw Util.missingProperty(
                    "distance", "distance",
                    reader
                ),
                day = day ?: throw Util.missingProperty("day", "day", reader),
                hourStepsList = hourStepsList as List<Int>,
                pointProviders = pointProviders as List<PointProviders>
            )
        } else {
            // The parameter list is the seven properties followed by the Int mask and the marker
            // type, matching the synthetic constructor Kotlin emits for default arguments;
            // changing the properties without updating this list makes the lookup fail.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MatrixStepSummary> = this.constructorRef ?:
                MatrixStepSummary::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    LocalDate::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Example: JSON with hour_steps but without points leaves mask0 at -33 (only 0x20
            // cleared), so bit 6 stays set and pointProviders, passed as null, takes its default.
            return localConstructor.newInstance(
                steps ?: throw Util.missingProperty("steps", "steps", reader),
                totalSteps ?: throw Util.missingProperty("totalSteps", "total_steps", reader),
                calories ?: throw Util.missingProperty("calories", "calories", reader),
                distance ?: throw Util.missingProperty("distance", "distance", reader),
                day ?: throw Util.missingProperty("day", "day", reader),
                hourStepsList,
                pointProviders,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MatrixStepSummary?) {
        if (value_ == null) {
            // Null input is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing needs no mask, because every property always has a value.
        writer.beginObject()
        writer.name("steps")
        longAdapter.toJson(writer, value_.steps)
        writer.name("total_steps")
        longAdapter.toJson(writer, value_.totalSteps)
        writer.name("calories")
        doubleAdapter.toJson(writer, value_.calories)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("day")
        localDateAdapter.toJson(writer, value_.day)
        writer.name("hour_steps")
        listOfIntAdapter.toJson(writer, value_.hourStepsList)
        writer.name("points")
        listOfPointProvidersAdapter.toJson(writer, value_.pointProviders)
        writer.endObject()
    }
}
