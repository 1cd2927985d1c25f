/*
 * Converts ToranokoRegResponse to and from a JSON object with the single key register_url. Writing
 * always emits that key. Reading accepts a null value, skips unknown keys and records in a bit
 * mask whether register_url appeared. When it did not appear, the default-argument constructor is
 * found by reflection, cached in constructorRef and told through the mask to apply the default.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ToranokoRegResponse 用の JsonAdapter。
 */
class ToranokoRegResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ToranokoRegResponse>() {

    @Volatile
    private var constructorRef: Constructor<ToranokoRegResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("register_url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "registerUrl")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ToranokoRegResponse").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ToranokoRegResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("register_url")
        nullableStringAdapter.toJson(writer, value.registerUrl)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ToranokoRegResponse {
        var registerUrl: String? = null
        // 既定値を持つ引数のうち、JSON に現れたもののビットを落とす
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is kept as null here, unlike the required strings in the login
                    // adapter, and the key still counts as present.
                    registerUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means bit 0 was cleared, so register_url was present and the ordinary constructor can
        // be used.
        if (mask0 == -2) {
            return ToranokoRegResponse(registerUrl = registerUrl)
        }

        // 既定値を使う場合は合成コンストラクタを呼ぶ
        val localConstructor: Constructor<ToranokoRegResponse> = this.constructorRef
            ?: ToranokoRegResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // With the mask still -1, bit 0 stays set, so the constructor applies the default null for
        // registerUrl.
        return localConstructor.newInstance(registerUrl, mask0, null)
    }
}
