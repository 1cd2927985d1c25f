/*
 * Converts AndroidInfo to and from a JSON object with a required toranoko object and an optional
 * stepsDelaySeconds integer. fromJson rejects an explicit null for either key and fails if
 * toranoko is missing. It uses the primary constructor when stepsDelaySeconds was present, or a
 * cached defaults constructor when it was not. toJson writes both keys.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AndroidInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AndroidInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("toranoko", "stepsDelaySeconds")

    private val toranokoInfoAdapter: JsonAdapter<ToranokoInfo> = moshi.adapter(ToranokoInfo::class.java,
        emptySet(), "toranoko")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "stepsDelaySeconds")

    @Volatile
    private var constructorRef: Constructor<AndroidInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AndroidInfo"})"

    override fun fromJson(reader: JsonReader): AndroidInfo {
        var toranoko: ToranokoInfo? = null
        var stepsDelaySeconds: Int? = 0
        // Only bit 1, for stepsDelaySeconds, is tracked; toranoko has no default, so a missing
        // toranoko is checked separately rather than through the mask.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null throws here, while a missing key is reported by missingProperty
                // after the object closes.
                0 -> {
                    toranoko = this.toranokoInfoAdapter.fromJson(reader) ?: throw
                           Util.unexpectedNull("toranoko",
                        "toranoko", reader)
                }
                1 -> {
                    stepsDelaySeconds = this.intAdapter.fromJson(reader) ?: throw
                           Util.unexpectedNull("stepsDelaySeconds", "stepsDelaySeconds", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared, meaning stepsDelaySeconds was read; the !! cannot fail
        // because that read throws on null.
        return if (mask == -3) {
            AndroidInfo(
                toranoko = toranoko ?: throw
                           Util.missingProperty("toranoko", "toranoko", reader),
                stepsDelaySeconds = stepsDelaySeconds!!,
            )
        } else {
            // The initial 0 is passed with bit 1 still set, so the constructor applies the
            // declared default of 0 instead.
            val localConstructor: Constructor<AndroidInfo> = this@AndroidInfoJsonAdapter.constructorRef ?: AndroidInfo::class.java.getDeclaredConstructor(ToranokoInfo::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            localConstructor.newInstance(toranoko ?: throw
                           Util.missingProperty("toranoko", "toranoko", reader), stepsDelaySeconds, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AndroidInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toranoko")
        this.toranokoInfoAdapter.toJson(writer, value.toranoko)
        writer.name("stepsDelaySeconds")
        this.intAdapter.toJson(writer, value.stepsDelaySeconds)
        writer.endObject()
    }
}
