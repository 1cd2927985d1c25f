/*
 * Converts SessionMockRequest to and from JSON with Moshi. fromJson reads the object once, sends
 * each key by its options index into a local variable, and clears one bit of mask0 for each
 * defaulted property it sees. The mask then chooses between the plain constructor and the Kotlin
 * default-argument constructor, which supplies defaults for absent keys. toJson writes all seven
 * keys in a fixed order.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class SessionMockRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SessionMockRequest>() {
    /**
     * Key order fixes the indexes that selectName returns, so it must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "steps_start",
            "steps_end",
            "collector_id",
            "session_id",
            "calories",
            "distance",
            "steps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "stepStart")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sessionId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "calories")

    @Volatile
    private var constructorRef: Constructor<SessionMockRequest>? = null

    /**
     * Capacity 40 is the exact length of "GeneratedJsonAdapter(SessionMockRequest)".
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("SessionMockRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): SessionMockRequest {
        // All bits start set; reading a defaulted property clears the bit at its constructor
        // position, from collectorId at bit 2 through steps at bit 6.
        var mask0 = -1
        var stepStart: String? = null
        var stepsEnd: String? = null
        var collectorId: String? = null
        var sessionId: String? = null
        // These 0 placeholders reach only the default-argument constructor while their bit is
        // still set, and that bit makes it use the declared default instead.
        var calories: Int? = 0
        var distance: Int? = 0
        var steps: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stepStart = stringAdapter.fromJson(reader)
                    // A null result fails here with unexpectedNull; an absent key is reported
                    // later by missingProperty.
                    if (stepStart == null) {
                        throw Util.unexpectedNull("stepStart", "steps_start", reader)
                    }
                }
                1 -> {
                    stepsEnd = stringAdapter.fromJson(reader)
                    if (stepsEnd == null) {
                        throw Util.unexpectedNull("stepsEnd", "steps_end", reader)
                    }
                }
                2 -> {
                    collectorId = stringAdapter.fromJson(reader)
                    if (collectorId == null) {
                        throw Util.unexpectedNull("collectorId", "collector_id", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null still clears the bit, so the constructor gets the null as
                    // read.
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    calories = intAdapter.fromJson(reader)
                    if (calories == null) {
                        throw Util.unexpectedNull("calories", "calories", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    distance = intAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    steps = intAdapter.fromJson(reader)
                    if (steps == null) {
                        throw Util.unexpectedNull("steps", "steps", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed, name then value, which keeps the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property with a default value was read, so the primary constructor can be used
        if (mask0 == 0xffffff83.toInt()) {
            // Example: when all five defaulted keys are present, -1 has bits 2 to 6 cleared,
            // giving 0xffffff83; bits 0, 1 and 7 upward are never cleared.
            @Suppress("UNCHECKED_CAST")
            return SessionMockRequest(
                stepStart = stepStart ?: throw Util.missingProperty("stepStart", "steps_start",
                        reader),
                stepsEnd = stepsEnd ?: throw Util.missingProperty("stepsEnd", "steps_end", reader),
                collectorId = collectorId as String,
                sessionId = sessionId,
                calories = calories!!,
                distance = distance!!,
                steps = steps!!
            )
        } else {
            // Example: with only steps_start, steps_end and steps present, the mask is 0xffffffbf,
            // so this path runs and collectorId, calories and distance take "Android", 100 and 10.
            // The signature lists the seven properties, then the mask as a fourth Int, then the
            // marker.
            val localConstructor: Constructor<SessionMockRequest> = this.constructorRef ?:
                    SessionMockRequest::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required values are still checked here because the mask tracks only defaulted
            // properties; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    stepStart ?: throw Util.missingProperty("stepStart", "steps_start", reader),
                    stepsEnd ?: throw Util.missingProperty("stepsEnd", "steps_end", reader),
                    collectorId, sessionId,
                    calories, distance, steps, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SessionMockRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order matches options, and session_id goes through the nullable adapter.
        writer.beginObject()
        writer.name("steps_start")
        stringAdapter.toJson(writer, value_.stepStart)
        writer.name("steps_end")
        stringAdapter.toJson(writer, value_.stepsEnd)
        writer.name("collector_id")
        stringAdapter.toJson(writer, value_.collectorId)
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("calories")
        intAdapter.toJson(writer, value_.calories)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("steps")
        intAdapter.toJson(writer, value_.steps)
        writer.endObject()
    }
}
