/*
 * Converts Description to and from JSON by hand, matching keys by their position in a fixed
 * options list and passing values to Moshi string and int adapters. fromJson fills locals and
 * clears one mask bit per key seen. When all six keys appeared it calls the primary constructor.
 * Otherwise it calls a reflected defaults constructor, looked up once and cached. toJson writes
 * all six keys in a fixed order.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DescriptionJsonAdapter(moshi: Moshi):
    JsonAdapter<Description>() {
    /**
     * selectName returns the index in this list, so the order must match the when branches below;
     * the last key is camelCase, unlike vendor_id.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("code", "title", "description", "points", "vendor_id",
            "pointsType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    /**
     * Boxed Int type, so a JSON null for points reads as null rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "points")

    /**
     * Volatile so a cached constructor is visible across threads; concurrent first calls may each
     * look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<Description>? = null

    /**
     * 33 is the exact length of GeneratedJsonAdapter(Description): 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("Description").append(')') }

    override fun fromJson(reader: JsonReader): Description {
        // Each property read clears its bit; bits still set select the constructor defaults.
        var mask0 = -1
        var code: String? = null
        var title: String? = null
        var description: String? = null
        var points: Int? = null
        var vendorId: String? = null
        var pointsType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // Every key clears its own bit, 0 through 5, so reading all six leaves mask0 at
                // -64.
                code = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 0).inv()

                continue }
            1 -> {
                title = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 1).inv()

                continue }
            2 -> {
                description = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 2).inv()

                continue }
            3 -> {
                points = nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 3).inv()

                continue }
            4 -> {
                vendorId = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 4).inv()

                continue }
            5 -> {
                pointsType = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and (1 shl 5).inv()

                continue }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
                continue } }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used.
        if (mask0 == -64) {
            return Description(code = code, title = title, description = description, points =
                    points, vendorId = vendorId, pointsType = pointsType)
        }
        // Example: JSON {"code":"x"} clears only bit 0, giving mask0 = -2. Because every default
        // is null, the result equals what the primary constructor would build; it is only reached
        // through reflection.
        val localConstructor: Constructor<Description> = this.constructorRef ?:
                Description::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        return localConstructor.newInstance(code, title, description, points,
                vendorId, pointsType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Description?) {
        // Fields go through the nullable adapters, so a null is written as JSON null or dropped,
        // depending on the writer's serializeNulls setting.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("points")
        nullableIntAdapter.toJson(writer, value.points)
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.name("pointsType")
        nullableStringAdapter.toJson(writer, value.pointsType)
        writer.endObject()
    }
}
