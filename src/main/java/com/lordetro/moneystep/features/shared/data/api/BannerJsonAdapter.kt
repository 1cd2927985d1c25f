/*
 * Converts Banner values to and from JSON objects with the string keys "id" and "url". fromJson
 * reads the keys in any order, skips unknown ones and throws if either value is null or absent. No
 * property has a default, so it builds Banner directly with no mask or reflection. toJson writes
 * "id" then "url".
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerJsonAdapter(moshi: Moshi) : JsonAdapter<Banner>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url")

    /**
     * One string adapter serves both fields; the name passed to Moshi is "bannerImageId" even
     * though the adapter also reads "url".
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "bannerImageId")

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Banner").append(')') }

    override fun fromJson(reader: JsonReader): Banner {
        var bannerImageId: String? = null
        var bannerUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A duplicate key overwrites the earlier value, so the last "id" wins.
                    bannerImageId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bannerImageId", "id", reader)
                }
                1 -> {
                    bannerUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bannerUrl", "url", reader)
                }
            }
        }
        reader.endObject()
        // Runs after endObject; missingProperty reports the Kotlin name together with its JSON
        // key.
        return Banner(
            bannerImageId = bannerImageId ?: throw Util.missingProperty("bannerImageId", "id",
                    reader),
            bannerUrl = bannerUrl ?: throw Util.missingProperty("bannerUrl", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Banner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.bannerImageId)
        writer.name("url")
        stringAdapter.toJson(writer, value.bannerUrl)
        writer.endObject()
    }
}
