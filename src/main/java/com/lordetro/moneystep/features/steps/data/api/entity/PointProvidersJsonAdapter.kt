/*
 * Reads and writes PointProviders as a JSON object whose keys "type" and "points" map to
 * pointsType and pointsAmount. fromJson collects both values in any key order, skipping unknown
 * keys, and then calls the constructor directly because neither property has a default. toJson
 * writes both keys in that same order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PointProvidersJsonAdapter(moshi: Moshi) : JsonAdapter<PointProviders>() {
    /**
     * Index 0 selects "type" and index 1 selects "points" in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "points")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "pointsType"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            emptySet(),
            "pointsAmount"
    )

    /**
     * 36 is the length of GeneratedJsonAdapter(PointProviders): 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PointProviders").append(')')
    }

    override fun fromJson(reader: JsonReader): PointProviders {
        var pointsType: String? = null
        var pointsAmount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps only its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Error messages name both the property and the JSON key; an explicit null
                    // throws here, while an absent key throws missingProperty below.
                    pointsType = stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("pointsType", "type", reader)
                }
                1 -> {
                    pointsAmount = intAdapter.fromJson(reader) ?:
                    throw unexpectedNull("pointsAmount", "points", reader)
                }
            }
        }
        reader.endObject()

        return PointProviders(
                pointsType = pointsType ?: throw missingProperty(
                        "pointsType", "type", reader),
                pointsAmount = pointsAmount ?: throw missingProperty(
                        "pointsAmount", "points", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, providers: PointProviders?) {
        if (providers == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, providers.pointsType)
        writer.name("points")
        intAdapter.toJson(writer, providers.pointsAmount)
        writer.endObject()
    }
}
