/*
 * Reads and writes TransferPointRequest as JSON through Moshi, using list and string adapters
 * built once from the Moshi instance. fromJson keeps only point_types and vendor_id and skips any
 * other key. It rejects explicit nulls while reading and missing keys after the object closes,
 * then calls the constructor directly. toJson writes both keys in a fixed order.
 */
package com.lordetro.moneystep.features.points.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransferPointRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferPointRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("point_types", "vendor_id")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "pointTypes"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "vendorId")

    override fun toString(): String = "GeneratedJsonAdapter(TransferPointRequest)"

    override fun fromJson(reader: JsonReader): TransferPointRequest {
        reader.beginObject()
        var pointTypes: List<String>? = null
        var vendorId: String? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    pointTypes = listOfStringAdapter.fromJson(reader)
                    // An explicit null fails here with unexpectedNull, which is reported apart
                    // from an absent key.
                    if (pointTypes == null) {
                        throw Util.unexpectedNull("pointTypes", "point_types", reader)
                    }
                }

                1 -> {
                    vendorId = stringAdapter.fromJson(reader)
                    if (vendorId == null) {
                        throw Util.unexpectedNull("vendorId", "vendor_id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Checked after endObject so the whole object is consumed first; a key that never appeared
        // leaves its local null and fails as a missing property.
        if (pointTypes == null) {
            throw Util.missingProperty("pointTypes", "point_types", reader)
        }
        if (vendorId == null) {
            throw Util.missingProperty("vendorId", "vendor_id", reader)
        }
        return TransferPointRequest(
            pointTypes = pointTypes,
            vendorId = vendorId
        )
    }

    override fun toJson(writer: JsonWriter, request: TransferPointRequest?) {
        // A null request is refused; writing null needs a nullSafe() wrapper.
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("point_types")
        listOfStringAdapter.toJson(writer, request.pointTypes)
        writer.name("vendor_id")
        stringAdapter.toJson(writer, request.vendorId)
        writer.endObject()
    }
}
