/*
 * Converts ToranokoLoginRequest to and from a JSON object keyed toranoko_id, password and forced.
 * Writing always emits all three keys. Reading matches keys by their index in options, rejects
 * null for any of them, skips unknown keys and throws if either string is missing. A missing
 * forced is tracked in a bit mask so that the class default applies through Kotlin's
 * default-argument constructor, which is looked up by reflection once and cached in
 * constructorRef.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ToranokoLoginRequest 用の JsonAdapter。
 */
class ToranokoLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ToranokoLoginRequest>() {

    /**
     * Filled lazily by the first read that needs a default; volatile so other threads see it once
     * set, while concurrent first reads may each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ToranokoLoginRequest>? = null

    /**
     * The order matters because selectName returns index 0, 1 or 2 for these names, matching the
     * when branches in fromJson, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("toranoko_id", "password", "forced")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "toranokoId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType ?: error("unreachable"), emptySet(), "forced")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ToranokoLoginRequest").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ToranokoLoginRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toranoko_id")
        stringAdapter.toJson(writer, value.toranokoId)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("forced")
        booleanAdapter.toJson(writer, value.forced)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ToranokoLoginRequest {
        var toranokoId: String? = null
        var password: String? = null
        var forced: Boolean = false
        // 既定値を持つ引数のうち、JSON に現れたもののビットを落とす
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> toranokoId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("toranokoId", "toranoko_id", reader)
                1 -> password = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> {
                    forced = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("forced", "forced", reader)
                    // Clears bit 2, which is the position of forced among the constructor
                    // parameters, so the mask goes from -1 to -5.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -5 means forced was read and no default is needed, so the plain constructor is
        // used; -1 means forced was absent.
        if (mask0 == -5) {
            return ToranokoLoginRequest(
                toranokoId = toranokoId ?: throw Util.missingProperty("toranokoId", "toranoko_id", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                forced = forced,
            )
        }

        // 既定値を使う場合は合成コンストラクタを呼ぶ
        val localConstructor: Constructor<ToranokoLoginRequest> = this.constructorRef
            ?: ToranokoLoginRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing mask tells the constructor which parameters take their defaults, and null
        // fills the marker parameter.
        return localConstructor.newInstance(
            toranokoId ?: throw Util.missingProperty("toranokoId", "toranoko_id", reader),
            password ?: throw Util.missingProperty("password", "password", reader),
            forced,
            mask0,
            null,
        )
    }
}
