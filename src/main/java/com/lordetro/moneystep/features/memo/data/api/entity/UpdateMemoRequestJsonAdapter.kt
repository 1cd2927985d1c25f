/*
 * Reads and writes UpdateMemoRequest as a one-key object {"memo": ...} using Moshi's String
 * adapter. Reading skips any other key and throws when memo is null or absent. Writing throws on a
 * null request and otherwise writes exactly that one key.
 */
package com.lordetro.moneystep.features.memo.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateMemoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateMemoRequest>() {
    /**
     * Only index 0 exists, so every other name yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "memo")

    /**
     * 39 is the exact length of the result (21 + 17 + 1 characters).
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(")
        append("UpdateMemoRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateMemoRequest {
        var memo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {"memo": null} throws here. A repeated memo key keeps its last value.
                0 -> memo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("memo", "memo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} arrives here with memo still null and throws missingProperty.
        return UpdateMemoRequest(
            memo = memo ?: throw Util.missingProperty("memo", "memo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, request: UpdateMemoRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memo")
        stringAdapter.toJson(writer, request.memo)
        writer.endObject()
    }
}
