/*
 * Converts DataType objects to and from JSON objects with a required name and an optional
 * aggregateType. fromJson reads the fields in any order, skips unknown names, and rejects a
 * missing or null name. A mask records whether aggregateType appeared. If it did, the plain
 * constructor is used; if it did not, the Kotlin defaults constructor is found by reflection,
 * cached in constructorRef, and lets the class supply its default. toJson always writes both
 * names, including when aggregateType is null.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

@Suppress("unused", "ReplaceJavaStaticMethodWithKotlinAnalog")
class DataTypeJsonAdapter(moshi: Moshi) : JsonAdapter<DataType>() {
    /**
     * The when branches in fromJson match these indices, 0 for name and 1 for aggregateType, so
     * the order must stay as it is.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "aggregateType"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet<Annotation?>(),
        "name"
    )

    /**
     * This adapter is nullable, so an explicit JSON null for aggregateType is read as null and
     * does not raise an error.
     */
    private val nullableAggregateTypeAdapter: JsonAdapter<AggregateType?> =
        moshi.adapter<AggregateType?>(
            AggregateType::class.java,
            emptySet<Annotation?>(),
            "aggregateType"
        )

    @Volatile
    private var constructorRef: Constructor<DataType>? = null

    override fun fromJson(reader: JsonReader): DataType? {
        // A set bit means to use that parameter's default. aggregateType is the second parameter,
        // bit value 2, so reading it turns -1 into -3.
        var constructorMask: Int = -1
        var name: String? = null
        var aggregateType: AggregateType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "name", reader
                        )
                    }
                }

                1 -> {
                    aggregateType = nullableAggregateTypeAdapter.fromJson(reader)
// Null-checks are ignored by default for nullable types. Consider using
// JsonAdapter.nullSafe() or @Json(nullable = false).
                    constructorMask = constructorMask and 2.inv()
                }
            }
        }
        reader.endObject()
        // If aggregateType was absent, the mask stays -1 and the defaults constructor supplies the
        // value; an explicit null still gives -3 and passes null directly.
        if (constructorMask == -3) {
// Every parameter with a default value was present,
// so the primary constructor can be used directly.
            if (name == null) {
                throw Util.missingProperty(
                    "name",
                    "name", reader
                )
            }
            return DataType(
                name = name,
                aggregateType = aggregateType
            )
        } else {
// Reflectively invoke the synthetic defaults constructor.
// Use a local `val` to enable smart casts.
            val localConstructor: Constructor<DataType> =
                this.constructorRef ?: DataType::class.java.getDeclaredConstructor(
                    String::class.java,
                    AggregateType::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The arguments are the two fields, then the mask, then null for the trailing marker
            // parameter; a name that was never read is reported as missing.
            return localConstructor.newInstance(
                if (name == null) {
                    throw Util.missingProperty(
                        "name",
                        "name", reader
                    )
                } else {
                    name
                },
                aggregateType,
                constructorMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DataType?) {
        if (value_ == null) {
            // Callers that may hold null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("aggregateType")
        nullableAggregateTypeAdapter.toJson(writer, value_.aggregateType)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DataType").append(')')
    }
}
