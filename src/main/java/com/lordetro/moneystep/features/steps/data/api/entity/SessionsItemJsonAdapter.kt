/*
 * Reads and writes SessionsItem as a JSON object with the keys "type", "source" and "dataPoints".
 * Every constructor parameter has a default, so fromJson records in a bit mask which keys
 * appeared. It calls the primary constructor only when all three are present; otherwise it passes
 * the mask to a defaults constructor found by reflection and cached in a volatile field. toJson
 * always writes all three keys.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class SessionsItemJsonAdapter(moshi: Moshi) : JsonAdapter<SessionsItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "source", "dataPoints")

    private val nullableTypeGoogleSessionAdapter: JsonAdapter<TypeGoogleSession?> = moshi.adapter(
            TypeGoogleSession::class.java,
            emptySet(),
            "type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "source"
    )

    /**
     * Types.newParameterizedType builds List<DataPoint>, so Moshi returns a list adapter that
     * reads each element as a DataPoint.
     */
    private val listOfDataPointAdapter: JsonAdapter<List<DataPoint>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, DataPoint::class.java),
            emptySet(),
            "dataPoints"
    )

    @Volatile
    private var constructorRef: Constructor<SessionsItem>? = null

    /**
     * 34 is the length of GeneratedJsonAdapter(SessionsItem): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SessionsItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionsItem {
        var type: TypeGoogleSession? = null
        var source: String? = null
        var dataPoints: List<DataPoint>? = null
        // Bits 0x1, 0x2 and 0x4 stand for type, source and dataPoints; each starts set and is
        // cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null clears the bit like any other value, so type stays null and
                    // does not take its default.
                    type = nullableTypeGoogleSessionAdapter.fromJson(reader)
                    // Unsetting the mask
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    // Unsetting the mask
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // Unlike the other two keys, an explicit null list throws before the bit is
                    // cleared, so a cleared 0x4 bit means dataPoints holds a non-null list.
                    dataPoints = listOfDataPointAdapter.fromJson(reader) ?:
                    throw unexpectedNull("dataPoints", "dataPoints", reader)
                    // Unsetting the mask
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared; the cast below is reached only then, and the
        // rule above makes it hold.
        if (mask0 == -8) {
            // All parameters with default values are present
            return SessionsItem(
                    type = type,
                    source = source,
                    dataPoints = dataPoints as List<DataPoint>
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructorRef: Constructor<SessionsItem> = (
                    this.constructorRef ?: SessionsItem::class.java.getDeclaredConstructor(
                            TypeGoogleSession::class.java,
                            String::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        constructorRef = it
                    }
                    )
            // For example, JSON with only "type" leaves mask0 at -2, so source and dataPoints,
            // passed as null, get their defaults of null and an empty mutable list; the final null
            // fills the marker parameter.
            return localConstructorRef.newInstance(type, source, dataPoints, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, item: SessionsItem?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including a null type or source.
        writer.beginObject()
        writer.name("type")
        nullableTypeGoogleSessionAdapter.toJson(writer, item.type)
        writer.name("source")
        nullableStringAdapter.toJson(writer, item.source)
        writer.name("dataPoints")
        listOfDataPointAdapter.toJson(writer, item.dataPoints)
        writer.endObject()
    }
}
