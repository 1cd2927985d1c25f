/*
 * Moshi adapter for the check-in body. fromJson reads names through a fixed option list, collects
 * code and serial_code into locals and skips unknown keys. It builds the object only after the
 * closing brace and fails if code never appeared. toJson writes both names every time.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestBodySendingQrCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestBodySendingQrCode>() {

    /**
     * Indices 0 and 1 follow this order and match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "serial_code")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serialCode")

    override fun toString(): String = "GeneratedJsonAdapter(RequestBodySendingQrCode)"

    override fun fromJson(reader: JsonReader): RequestBodySendingQrCode {
        var code: String? = null
        var serialCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for code fails here, while a missing key fails after the
                // loop.
                0 -> code = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)
                // serial_code accepts null; if the key appears twice, the last value is kept.
                1 -> serialCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestBodySendingQrCode(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            serialCode = serialCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequestBodySendingQrCode?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("serial_code")
        // A null serialCode goes through the nullable adapter, and whether the key then appears
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.serialCode)
        writer.endObject()
    }
}
