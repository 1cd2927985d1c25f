/*
 * Reads and writes Support as a JSON object with a single optional "helpdeskUrl" string. fromJson
 * accepts a null or missing value and leaves helpdeskUrl null. toJson passes a null URL on to the
 * nullable string adapter instead of failing.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SupportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Support>() {
    private val options: JsonReader.Options = JsonReader.Options.of("helpdeskUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "helpdeskUrl")

    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Support").append(')') }

    override fun fromJson(reader: JsonReader): Support {
        var helpdeskUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so a JSON null and an absent key both end as a null
                // helpdeskUrl.
                0 -> helpdeskUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Support(
            helpdeskUrl = helpdeskUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: Support?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("helpdeskUrl")
        // For a null URL the adapter writes a JSON null. Whether the key is kept then depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.helpdeskUrl)
        writer.endObject()
    }
}
