/*
 * Converts GoogleFitDataSet to and from a JSON object with the keys task_id and sessions. As
 * fromJson reads, it records in a bit mask which keys appeared. When both keys appeared, it calls
 * the primary constructor. Otherwise it reflectively calls the constructor that takes that mask,
 * so that each missing property gets its declared default.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GoogleFitDataSetJsonAdapter(moshi: Moshi) : JsonAdapter<GoogleFitDataSet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("task_id", "sessions")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "taskId")

    private val listOfSessionsItemAdapter: JsonAdapter<List<SessionsItem>> =
        moshi.adapter<List<SessionsItem>>(Types.newParameterizedType(List::class.java, SessionsItem::class.java),
        emptySet(), "sessions")

    public override fun fromJson(reader: JsonReader): GoogleFitDataSet {
        var taskId: String? = null
        var sessions: List<SessionsItem>? = null
        // All bits start set: reading task_id clears bit 0 and reading sessions clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
            0 -> {
                // An explicit JSON null still counts as supplied.
                taskId = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 0x00000001.inv()
            }

            1 -> {
                sessions = listOfSessionsItemAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sessions", "sessions", reader)
                mask0 = mask0 and 0x00000002.inv()
            }
            -1,
            -> {
            reader.skipName()
            reader.skipValue()
        }
        }
        }
        reader.endObject()
        // 0xfffffffc is -1 with its two low bits cleared, so it matches only when both keys
        // appeared. For example, sessions alone leaves the mask at -3 and takes the reflective
        // path.
        return if (mask0 == 0xfffffffc.toInt()) {
        GoogleFitDataSet(taskId, sessions!!)
        } else {
        val localConstructor: Constructor<GoogleFitDataSet> = this.constructorRef ?: GoogleFitDataSet::class.java.getDeclaredConstructor(String::class.java,
                MutableList::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
        // Each set bit tells the constructor to use that parameter's default, so a null sessions
        // becomes an empty list.
        localConstructor.newInstance(taskId, sessions, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value: GoogleFitDataSet?) {
        if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task_id")
        nullableStringAdapter.toJson(writer, value.taskId)
        writer.name("sessions")
        listOfSessionsItemAdapter.toJson(writer, value.sessions)
        writer.endObject()
    }

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GoogleFitDataSet").append(')')
    }

    /**
     * This field is filled on the first use of the defaults path and reused after that. It is
     * volatile so that other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GoogleFitDataSet>? = null
}
