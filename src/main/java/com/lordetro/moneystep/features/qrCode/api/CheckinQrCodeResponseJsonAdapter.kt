/*
 * Converts CheckinQrCodeResponse to and from JSON by hand. Keys are matched by their position in a
 * fixed options list, and each value goes to a Moshi adapter built once per adapter instance.
 * fromJson gathers fields into locals and records in a bit mask which optional keys appeared. It
 * calls the primary constructor when all of them appeared and otherwise a reflected defaults
 * constructor, cached after first use. toJson writes all six keys in a fixed order.
 */
package com.lordetro.moneystep.features.qrCode.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckinQrCodeResponseJsonAdapter(moshi: Moshi):
    JsonAdapter<CheckinQrCodeResponse>() {
    /**
     * The order here fixes the index selectName returns, so it must stay in step with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("requirements", "title", "description",
            "points", "vendor_id", "points_type")

    private val requirementsAdapter: JsonAdapter<Requirements> = moshi.adapter(
            Requirements::class.java, emptySet(),
            "requirements")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Boxed Int type, so a JSON null reads as null instead of failing as a primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "points")

    /**
     * Volatile so a constructor found on one thread is seen by the others; two threads racing on
     * first use may both look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<CheckinQrCodeResponse>? = null

    /**
     * 43 is the exact length of GeneratedJsonAdapter(CheckinQrCodeResponse): 21 + 21 + 1
     * characters.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("CheckinQrCodeResponse").append(')') }

    override fun fromJson(reader: JsonReader): CheckinQrCodeResponse {
        // Each property read clears its bit; bits still set select the constructor defaults.
        var mask0 = -1
        var requirements: Requirements? = null
        var title: String? = null
        var description: String? = null
        var points: Int? = null
        var vendorId: String? = null
        var pointsType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // Requirements clears no mask bit because it has no default; an explicit JSON null
                // throws here, while a missing key throws after the loop.
                requirements = requirementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requirements", "requirements", reader)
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
                // An explicit null stays null and still clears bit 3, so the default of 0 applies
                // only when the key is absent.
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
        // All optional properties were present, so the primary constructor can be used.
        if (mask0 == -63) {
            return CheckinQrCodeResponse(requirements = requirements ?:
                    throw Util.missingProperty("requirements", "requirements", reader), title = title,
                    description = description, points = points, vendorId = vendorId, pointsType =
                            pointsType)
        }
        // Reached when any optional key is missing. Example: JSON with only requirements and title
        // clears just bit 1, so mask0 is -3, and the constructor fills description, vendorId and
        // pointsType with null and points with 0.
        val localConstructor: Constructor<CheckinQrCodeResponse> = this.constructorRef ?:
                CheckinQrCodeResponse::class.java.getDeclaredConstructor(Requirements::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        return localConstructor.newInstance(requirements ?:
                throw Util.missingProperty("requirements", "requirements", reader), title,
                description, points, vendorId, pointsType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CheckinQrCodeResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("requirements")
        requirementsAdapter.toJson(writer, value.requirements)

        writer.name("title")
        // Nullable fields go through the nullable adapters, so a null is written as JSON null or
        // dropped, depending on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("points")
        nullableIntAdapter.toJson(writer, value.points)
        writer.name("vendor_id")
        nullableStringAdapter.toJson(writer, value.vendorId)
        writer.name("points_type")
        nullableStringAdapter.toJson(writer, value.pointsType)
        writer.endObject()
    }
}
