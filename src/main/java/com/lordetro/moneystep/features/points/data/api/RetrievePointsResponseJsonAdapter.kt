/*
 * Reads and writes RetrievePointsResponse as JSON through Moshi, delegating each property to a
 * sub-adapter built once from the Moshi instance. fromJson records in a bitmask which of the three
 * keys were read. When all three were read, it calls the primary constructor. Otherwise it calls a
 * reflected defaults constructor, passing the mask so absent properties take their declared
 * defaults. That constructor is looked up once and cached, and toJson always writes all three keys
 * in a fixed order.
 */
package com.lordetro.moneystep.features.points.data.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RetrievePointsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RetrievePointsResponse>() {

    /**
     * Cache for the defaults-aware constructor, filled on first use; volatile so a lookup done on
     * one thread is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RetrievePointsResponse>? = null

    /**
     * The index order here matches the when branches in fromJson: 0 is points, 1 is
     * linked_vendors, 2 is in_transfer.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("points", "linked_vendors", "in_transfer")

    private val listOfPointResponseItemAdapter: JsonAdapter<List<PointResponseItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PointResponseItem::class.java
        ), emptySet(), "pointsList"
    )

    private val listOfLinkedVendorItemAdapter: JsonAdapter<List<LinkedVendorItem>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            LinkedVendorItem::class.java
        ), emptySet(), "linkedVendorList"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isTransfer")

    override fun toString(): String = "GeneratedJsonAdapter(RetrievePointsResponse)"

    override fun fromJson(reader: JsonReader): RetrievePointsResponse {
        // Starts as false rather than null, so it can fill the constructor's primitive parameter
        // even when the key is absent; the mask then makes the constructor use the default.
        var isTransfer: Boolean? = false
        reader.beginObject()
        var pointList: List<PointResponseItem>? = null
        var linkedVendorList: List<LinkedVendorItem>? = null
        // One bit per property, cleared when the property is read; set bits mean "use the default"
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped whole, name and value, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    pointList = listOfPointResponseItemAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here rather than defaulted; only an absent
                    // key gets the default.
                    if (pointList == null) {
                        throw Util.unexpectedNull("pointsList", "points", reader)
                    }
                    // Clears bit 0, so -1 becomes -2.
                    mask = mask and 1.inv()
                }

                1 -> {
                    linkedVendorList = listOfLinkedVendorItemAdapter.fromJson(reader)
                    if (linkedVendorList == null) {
                        throw Util.unexpectedNull("linkedVendorList", "linked_vendors", reader)
                    }
                    mask = mask and 2.inv()
                }

                2 -> {
                    isTransfer = booleanAdapter.fromJson(reader)
                    if (isTransfer == null) {
                        throw Util.unexpectedNull("isTransfer", "in_transfer", reader)
                    }
                    mask = mask and 4.inv()
                }
            }
        }

        reader.endObject()

        // -8 is -1 with its low three bits cleared, meaning all three keys were read and every
        // local is non-null. For example, reading only points and in_transfer gives -1 & ~1 & ~4 =
        // -6, which takes the reflective path below.
        if (mask == -8) {
            return RetrievePointsResponse(
                pointList as List<PointResponseItem>,
                linkedVendorList as List<LinkedVendorItem>,
                isTransfer as Boolean
            )
        }

        // Signature of Kotlin's synthetic defaults constructor: the three properties, an int
        // bitmask of defaulted parameters, and a marker parameter.
        val localConstructor: Constructor<RetrievePointsResponse> = this.constructorRef
            ?: RetrievePointsResponse::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The null fills the marker slot; for each set mask bit, the constructor ignores the
        // passed value and uses the declared default.
        return localConstructor.newInstance(pointList, linkedVendorList, isTransfer, mask, null)
    }

    override fun toJson(writer: JsonWriter, response: RetrievePointsResponse?) {
        // A null value is refused here; writing null needs a nullSafe() wrapper.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        listOfPointResponseItemAdapter.toJson(writer, response.pointsList)
        writer.name("linked_vendors")
        listOfLinkedVendorItemAdapter.toJson(writer, response.linkedVendorList)
        writer.name("in_transfer")
        booleanAdapter.toJson(writer, response.isTransfer)
        writer.endObject()
    }
}
