/*
 * Reads and writes Memo as a JSON object with the keys type, date and memo. One String adapter
 * handles both strings, and the date goes through the LocalDate adapter the Moshi instance
 * provides. fromJson matches names against a prebuilt options table and skips unknown keys. It
 * throws on a JSON null or a missing key. toJson writes all three keys in a fixed order.
 */
package com.lordetro.moneystep.features.memo.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDate

class MemoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Memo>() {
    /**
     * Indices 0, 1 and 2 here are the branches of the when in fromJson, so reordering the names
     * changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "date", "memo")

    /**
     * Serves both type and memo. The last argument only labels error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
        emptySet(), "date")

    /**
     * 26 is the exact length of the result (21 + 4 + 1 characters), so the builder never grows.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(")
        append("Memo")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Memo {
        // Null here means the key has not been seen yet. It is checked only after the object ends.
        var type: String? = null
        var date: LocalDate? = null
        var memo: String? = null
        reader.beginObject()
        // A key repeated in the input overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null throws at once, for example {"type": null}, before
                // the remaining keys are read.
                0 -> type = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("type", "type", reader)
                1 -> date = localDateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("date", "date", reader)
                2 -> memo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("memo", "memo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so an extra
                    // "id": 5 is simply dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input throws here. For example, {"type":"a","memo":"b"} fails on
        // date.
        return Memo(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            memo = memo ?: throw Util.missingProperty("memo", "memo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, memo: Memo?) {
        if (memo == null) {
            // Null never gets written. Moshi's nullSafe() wrapper handles null before this method
            // is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys always come out in the order type, date, memo.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, memo.type)
        writer.name("date")
        localDateAdapter.toJson(writer, memo.date)
        writer.name("memo")
        stringAdapter.toJson(writer, memo.memo)
        writer.endObject()
    }
}
