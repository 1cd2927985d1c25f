/*
 * Converts Device values to and from JSON objects through Moshi, using one shared string adapter
 * and one int adapter. fromJson collects the four keys into nullable locals in any order and
 * builds the Device only once the object is closed. A key that is absent or null therefore raises
 * a data exception instead of producing a partial device. toJson writes all four keys in a fixed
 * order.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Device>() {
    /**
     * The when branches in fromJson match these names by their position, 0 through 3, so the order
     * here must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("manufacturer",
        "model",
        "uid",
        "type")
    /**
     * One adapter reads and writes manufacturer, model and uid; the field name passed only labels
     * lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "manufacturer")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    /**
     * The capacity of 28 equals the output length: 21 for "GeneratedJsonAdapter(", 6 for "Device"
     * and 1 for ')'.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Device").append(')')
    }

    override fun fromJson(reader: JsonReader): Device{
        var manufacturer: String? = null
        var model: String? = null
        var uid: String? = null
        var type: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is still pending after selectName returns -1, so it is
                    // skipped along with its value, which lets extra keys pass through unread.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under a known key throws immediately, even before the other keys are
                // checked, and a repeated key keeps its last value.
                0 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
                    "manufacturer",
                    reader)
                1 -> model = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("model",
                    "model",
                    reader)
                2 -> uid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uid",
                    "uid",
                    reader)
                3 -> type = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type",
                    "type",
                    reader)
            }
        }
        reader.endObject()
        // Any of the four keys that never appeared is reported by missingProperty, in this
        // argument order.
        return Device(
            manufacturer = manufacturer
                    ?: throw Util.missingProperty("manufacturer",
                "manufacturer",
                reader),
            model = model
                    ?: throw Util.missingProperty("model",
                "model",
                reader),
            uid = uid
                    ?: throw Util.missingProperty("uid",
                "uid",
                reader),
            type = type
                    ?: throw Util.missingProperty("type",
                "type",
                reader))
    }

    override fun toJson(writer: JsonWriter, device: Device?) {
        // A null device is rejected instead of being written as JSON null; wrapping with
        // nullSafe() handles that case.
        if (device == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, device.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, device.model)
        writer.name("uid")
        stringAdapter.toJson(writer, device.uid)
        writer.name("type")
        intAdapter.toJson(writer, device.type)
        writer.endObject()
    }
}
