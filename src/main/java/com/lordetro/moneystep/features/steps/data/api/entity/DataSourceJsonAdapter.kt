/*
 * Converts DataSource objects to and from JSON objects with five named fields, delegating each
 * field to a Moshi adapter obtained once when the adapter is built. fromJson collects the fields
 * in any order into local nullable variables, skips unknown names, and fails if a required field
 * is absent or explicitly null. It then builds the object with the plain constructor when
 * appPackageName was seen, or otherwise through the Kotlin defaults constructor, which is looked
 * up reflectively and cached in constructorRef. toJson writes all five fields in a fixed order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

@Suppress("unused", "ReplaceJavaStaticMethodWithKotlinAnalog")
class DataSourceJsonAdapter(moshi: Moshi) : JsonAdapter<DataSource>() {
    /**
     * selectName returns the position of a matched name in this list, so the when branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dataType",
        "type",
        "appPackageName",
        "streamName",
        "streamIdentifier"
    )

    private val dataTypeAdapter: JsonAdapter<DataType> = moshi.adapter<DataType>(
        DataType::class.java,
        emptySet<Annotation?>(),
        "dataType"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet<Annotation?>(),
        "type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet<Annotation?>(),
        "appPackageName"
    )

    /**
     * Shared by streamName and streamIdentifier, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet<Annotation?>(),
        "streamName"
    )

    /**
     * Cached after the first reflective lookup; if two threads race, both resolve the same
     * constructor and either write is fine.
     */
    @Volatile
    private var constructorRef: Constructor<DataSource>? = null

    override fun fromJson(reader: JsonReader): DataSource? {
        // Bit mask for the defaults constructor, where a set bit means to use the parameter's
        // default: starting at -1 marks every parameter as defaulted, and each field that was read
        // clears its own bit.
        var constructorMask: Int = -1
        var dataType: DataType? = null
        var type: Int? = null
        var appPackageName: String? = null
        var streamName: String? = null
        var streamIdentifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    dataType = dataTypeAdapter.fromJson(reader)
                    if (dataType == null) {
                        throw Util.unexpectedNull(
                            "dataType",
                            "dataType", reader
                        )
                    }
                }

                1 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type", reader
                        )
                    }
                }

                2 -> {
                    // An explicit JSON null is accepted here and still counts as present, so the
                    // null is passed on instead of a default.
                    appPackageName = nullableStringAdapter.fromJson(reader)
// Null-checks are ignored by default for nullable types. Consider using
// JsonAdapter.nullSafe() or @Json(nullable = false).
                    constructorMask = constructorMask and 4.inv()
                }

                3 -> {
                    streamName = stringAdapter.fromJson(reader)
                    if (streamName == null) {
                        throw Util.unexpectedNull(
                            "streamName",
                            "streamName", reader
                        )
                    }
                }

                4 -> {
                    streamIdentifier = stringAdapter.fromJson(reader)
                    if (streamIdentifier == null) {
                        throw Util.unexpectedNull(
                            "streamIdentifier", "streamIdentifier",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // -5 means appPackageName was seen, so no default is needed; if it was absent, the mask is
        // still -1 and the else branch runs.
        if (constructorMask == -5) {
// Every parameter with a default value was present,
// so the primary constructor can be used directly.
            if (dataType == null) {
                throw Util.missingProperty(
                    "dataType",
                    "dataType", reader
                )
            }
            return DataSource(
                dataType = dataType,
                type = type ?: throw Util.missingProperty(
                    "type",
                    "type", reader
                ),
                appPackageName = appPackageName,
                streamName = streamName ?: throw Util.missingProperty(
                    "streamName",
                    "streamName", reader
                ),
                streamIdentifier = streamIdentifier ?: throw Util.missingProperty(
                    "streamIdentifier", "streamIdentifier",
                    reader
                )
            )
        } else {
// Reflectively invoke the synthetic defaults constructor.
// Use a local `val` to enable smart casts.
            val localConstructor: Constructor<DataSource> =
                this.constructorRef ?: DataSource::class.java.getDeclaredConstructor(
                    DataType::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // The lookup matches the five parameters plus the int mask and the marker type
                    // that Kotlin adds to a defaults constructor.
                    this.constructorRef = it
                }
            // The arguments follow the parameter order, then the mask, then null for the marker
            // slot, so the constructor fills in only the parameters whose bits are still set.
            return localConstructor.newInstance(
                if (dataType == null) {
                    throw Util.missingProperty(
                        "dataType",
                        "dataType", reader
                    )
                } else {
                    dataType
                },
                type ?: throw Util.missingProperty(
                    "type",
                    "type", reader
                ),
                appPackageName,
                streamName ?: throw Util.missingProperty(
                    "streamName",
                    "streamName", reader
                ),
                streamIdentifier ?: throw Util.missingProperty(
                    "streamIdentifier", "streamIdentifier",
                    reader
                ),
                constructorMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DataSource?) {
        if (value_ == null) {
            // A null value cannot be written by this adapter itself; wrapping it with nullSafe()
            // handles null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value_.dataType)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("appPackageName")
        nullableStringAdapter.toJson(writer, value_.appPackageName)
        writer.name("streamName")
        stringAdapter.toJson(writer, value_.streamName)
        writer.name("streamIdentifier")
        stringAdapter.toJson(writer, value_.streamIdentifier)
        writer.endObject()
    }

    /**
     * The capacity of 32 is just large enough for the fixed text.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DataSource").append(')')
    }
}
