/*
 * Moshi adapter that reads and writes GrantedPoints as an object with one points key. fromJson
 * walks the object's names, keeps the last points value it sees and skips any other key. toJson
 * always writes that single key.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GrantedPointsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrantedPoints>() {

    /**
     * selectName returns 0 for "points" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("points")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "points")

    override fun toString(): String = "GeneratedJsonAdapter(GrantedPoints)"

    override fun fromJson(reader: JsonReader): GrantedPoints {
        // Zero matches the class default, so an object without the key gives GrantedPoints(points
        // = 0).
        var points = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for points throws here instead of keeping zero.
                0 -> points = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("points", "points", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GrantedPoints(points = points)
    }

    override fun toJson(writer: JsonWriter, value_: GrantedPoints?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        intAdapter.toJson(writer, value_.points)
        writer.endObject()
    }
}
