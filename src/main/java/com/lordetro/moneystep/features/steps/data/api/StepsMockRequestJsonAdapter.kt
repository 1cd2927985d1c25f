/*
 * Converts StepsMockRequest to and from JSON with Moshi. fromJson records in mask0 which of the
 * two defaulted keys it read. It then calls the plain constructor when both keys arrived and the
 * default-argument constructor otherwise. toJson always writes both keys.
 */
package com.lordetro.moneystep.features.steps.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class StepsMockRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StepsMockRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "task_id",
            "sessions")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "taskId")

    /**
     * Built from a parameterized List<SessionMockRequest> type, so each element goes through
     * whatever SessionMockRequest adapter this Moshi instance supplies.
     */
    private val listOfSessionMockRequestAdapter: JsonAdapter<List<SessionMockRequest>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SessionMockRequest::class.java),
            emptySet(), "session")

    @Volatile
    private var constructorRef: Constructor<StepsMockRequest>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("StepsMockRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): StepsMockRequest {
        // Bit 0 stands for taskId and bit 1 for session; reading a key clears its bit, even when
        // taskId is an explicit null.
        var mask0 = -1
        var taskId: String? = null
        var session: List<SessionMockRequest>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    taskId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    session = listOfSessionMockRequestAdapter.fromJson(reader)
                    // A null sessions value is rejected, while a missing one falls back to an
                    // empty list through the default constructor.
                    if (session == null) {
                        throw Util.unexpectedNull("session", "sessions", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties were read, so the primary constructor can be used
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return StepsMockRequest(
                            taskId = taskId,
                            session = session as List<SessionMockRequest>
                    )
        } else {
            // Example: JSON with only task_id leaves the mask at 0xfffffffe, with bit 1 still set,
            // so session takes its default. The constructor is found once and cached in
            // constructorRef.
            val localConstructor: Constructor<StepsMockRequest> = this.constructorRef ?:
                    StepsMockRequest::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask fills the Int argument and null fills the marker; session may be null here
            // only because its set bit tells the constructor to ignore it.
            return localConstructor.newInstance(taskId, session, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StepsMockRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task_id")
        nullableStringAdapter.toJson(writer, value_.taskId)
        writer.name("sessions")
        listOfSessionMockRequestAdapter.toJson(writer, value_.session)
        writer.endObject()
    }
}
