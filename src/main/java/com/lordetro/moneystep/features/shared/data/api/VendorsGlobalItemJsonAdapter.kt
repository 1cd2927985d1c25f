/*
 * Reads and writes VendorsGlobalItem as a JSON object with keys id, name and strings. Both strings
 * go through one shared String adapter, and the nested strings object is delegated to whatever
 * adapter Moshi supplies for LinkedVendorStrings. Reading collects each value into a nullable
 * local while unknown keys are skipped. It then checks all three values after endObject, so every
 * key is required and none may be JSON null. Writing always emits the three keys in declaration
 * order and refuses a null item.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class VendorsGlobalItemJsonAdapter(moshi: Moshi) : JsonAdapter<VendorsGlobalItem>() {
    /**
     * selectName yields 0, 1 or 2 by position here, or -1 for any unlisted key.
     */
    private val options =
        JsonReader.Options.of("id", "name", "strings")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "id"
    )

    /**
     * The nested object's parsing rules live in this adapter, so its failures surface from inside
     * the strings branch.
     */
    private val linkedVendorStringsAdapter =
        moshi.adapter<LinkedVendorStrings>(LinkedVendorStrings::class.java, emptySet(), "strings")

    override fun fromJson(reader: JsonReader): VendorsGlobalItem {
        var id: String? = null
        var name: String? = null
        var strings: LinkedVendorStrings? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader
                )
                // A null strings value throws immediately, whereas an absent strings key throws
                // only after endObject.
                2 -> strings = linkedVendorStringsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "strings", "strings", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object lacking both id and name reports id.
        return VendorsGlobalItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            strings = strings ?: throw Util.missingProperty("strings", "strings", reader)
        )
    }

    /**
     * Output is always a complete object with all three keys; this adapter never omits a field.
     */
    override fun toJson(writer: JsonWriter, value_: VendorsGlobalItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("strings")
        linkedVendorStringsAdapter.toJson(writer, value_.strings)
        writer.endObject()
    }

    /**
     * 39 is the length of "GeneratedJsonAdapter(VendorsGlobalItem)": 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VendorsGlobalItem").append(')')
    }
}
