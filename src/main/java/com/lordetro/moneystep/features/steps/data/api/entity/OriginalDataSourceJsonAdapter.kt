/*
 * Converts OriginalDataSource to and from a six-key JSON object, passing each value to a Moshi
 * adapter built once in the constructor. Reading collects values in any key order and records in a
 * bit mask which of the two defaulted properties, device and appPackageName, appeared. It then
 * calls either the primary constructor or a defaults constructor found by reflection. Writing
 * emits all six keys in a fixed order. The only mutable state is the cached constructor.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class OriginalDataSourceJsonAdapter(moshi: Moshi) : JsonAdapter<OriginalDataSource>() {
    /**
     * The key order here fixes the indexes selectName returns in fromJson, from 0 for dataType to
     * 5 for appPackageName.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("dataType", "type", "device", "streamName",
                    "streamIdentifier", "appPackageName")

    private val dataTypeAdapter: JsonAdapter<DataType> = moshi.adapter(DataType::class.java, emptySet(),
            "dataType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val nullableDeviceAdapter: JsonAdapter<Device?> = moshi.adapter(Device::class.java, emptySet(), "device")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "streamName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "appPackageName")

    /**
     * Filled on the first use of the defaults path; concurrent first calls may each look it up,
     * and the later write replaces the earlier one with an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OriginalDataSource>? = null

    /**
     * A capacity of 40 is the exact length of GeneratedJsonAdapter(OriginalDataSource): 21 + 18 +
     * 1 characters.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OriginalDataSource").append(')')
    }

    override fun fromJson(reader: JsonReader): OriginalDataSource {
        var dataType: DataType? = null
        var type: Int? = null
        var device: Device? = null
        var streamName: String? = null
        var streamIdentifier: String? = null
        var appPackageName: String? = null
        // Every bit starts set; a cleared bit marks a defaulted parameter that was read from JSON,
        // 0x4 for device (parameter index 2) and 0x20 for appPackageName (index 5).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped along with their values, so unknown keys are
                    // ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required property throws at once; a repeated key
                // overwrites the earlier value.
                0 -> dataType = dataTypeAdapter.fromJson(reader) ?:
                        throw unexpectedNull("dataType", "dataType", reader)
                1 -> type = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("type", "type", reader)
                2 -> {
                    // An explicit null still clears the bit, so the null is kept and not replaced
                    // by the default.
                    device = nullableDeviceAdapter.fromJson(reader)
                    // Value was supplied, so the default is not needed
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> streamName = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("streamName", "streamName", reader)
                4 -> streamIdentifier = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("streamIdentifier", "streamIdentifier", reader)
                5 -> {
                    appPackageName = nullableStringAdapter.fromJson(reader)
                    // Value was supplied, so the default is not needed
                    mask0 = mask0 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()

        // -37 is -1 with bits 0x4 and 0x20 cleared (-1 - 4 - 32), so both defaulted keys appeared;
        // an absent required key throws missingProperty in either branch.
        if (mask0 == -37) {
            // All parameters with default values are present
            return OriginalDataSource(
                    dataType = dataType ?: throw missingProperty("dataType", "dataType", reader),
                    type = type ?: throw missingProperty("type", "type", reader),
                    device = device,
                    streamName = streamName ?: throw missingProperty("streamName", "streamName", reader),
                    streamIdentifier = streamIdentifier ?: throw missingProperty("streamIdentifier", "streamIdentifier", reader),
                    appPackageName = appPackageName,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<OriginalDataSource> = this.constructorRef ?:
                    OriginalDataSource::class.java.getDeclaredConstructor(
                            DataType::class.java,
                            Int::class.javaPrimitiveType,
                            Device::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // For example, JSON with device but no appPackageName leaves mask0 at -5, so bit 0x20
            // is still set and appPackageName gets its default. The lookup above needs the
            // declared parameter order, then the mask int and the marker.
            return localConstructor.newInstance(
                    dataType ?: throw missingProperty("dataType", "dataType", reader),
                    type ?: throw missingProperty("type", "type", reader),
                    device,
                    streamName ?: throw missingProperty("streamName", "streamName", reader),
                    streamIdentifier ?: throw missingProperty("streamIdentifier", "streamIdentifier", reader),
                    appPackageName,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OriginalDataSource?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All keys are written in constructor order, including device and appPackageName when they
        // are null.
        writer.beginObject()
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value.dataType)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("device")
        nullableDeviceAdapter.toJson(writer, value.device)
        writer.name("streamName")
        stringAdapter.toJson(writer, value.streamName)
        writer.name("streamIdentifier")
        stringAdapter.toJson(writer, value.streamIdentifier)
        writer.name("appPackageName")
        nullableStringAdapter.toJson(writer, value.appPackageName)
        writer.endObject()
    }
}
