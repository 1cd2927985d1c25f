/*
 * Converts BannerTrackRequest values to and from JSON objects with "view_milliseconds" (an Int)
 * and "location" (a string). fromJson skips unknown keys and throws on explicit nulls and on a
 * missing location. It records in a bit mask whether the view time arrived. If it did, the plain
 * constructor runs; if not, a cached reflected constructor receives the mask and applies the
 * default of 0. toJson always writes both keys.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerTrackRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BannerTrackRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("view_milliseconds",
            "location")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "millis")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<BannerTrackRequest>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("BannerTrackRequest").append(')') }

    override fun fromJson(reader: JsonReader): BannerTrackRequest {
        // Placeholder only: the mask, not this value, decides whether the default applies.
        var millis = 0
        var location: String? = null
        // A set bit marks a defaulted property that was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    millis = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("millis", "view_milliseconds", reader)
                    // Clears bit 0 for the first parameter: -1 becomes 0xfffffffe (-2).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    location = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("location", "location", reader)
                }
            }
        }
        reader.endObject()
        // For example, {"location":"home"} leaves the mask at -1 and takes the reflective branch,
        // while adding "view_milliseconds":1500 gives -2 and the direct call.
        return if (mask0 == 0xfffffffe.toInt()) {
            BannerTrackRequest(
                millis = millis,
                location = location ?: throw Util.missingProperty("location", "location", reader)
            )
        } else {
            val localConstructor = this.constructorRef ?:
                    BannerTrackRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter after the mask.
            localConstructor.newInstance(
                millis,
                location ?: throw Util.missingProperty("location", "location", reader),
                mask0,
                null
            )
        }
    }

    /**
     * The view time is written even when it is the default 0.
     */
    override fun toJson(writer: JsonWriter, value: BannerTrackRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("view_milliseconds")
        intAdapter.toJson(writer, value.millis)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.endObject()
    }
}
