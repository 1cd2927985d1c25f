/*
 * Converts UserProfile to and from a JSON object with ten optional keys, using a per-type delegate
 * adapter taken from the supplied Moshi for each key. fromJson reads the keys in any order through
 * a fixed name table and records in a bit mask which keys it has seen. It then calls the primary
 * constructor if every key was present, or otherwise a reflectively found constructor that fills
 * the missing values from UserProfile's defaults. toJson writes the same ten keys in table order.
 * The only mutable field is the cached constructor.
 */
package com.lordetro.moneystep.features.settings.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

internal class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {
    /**
     * A name's position in this list is the index selectName returns, so the order must match the
     * when branches in fromJson and the mask bit each branch clears, from gender at bit 0 to
     * toranokoId at bit 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "weight", "height", "notifications",
        "deviceName", "units", "createdAt", "validitySendDate", "deviceId", "toranokoId")

    /**
     * Keys of the same type share one delegate: the Double adapter serves weight and height, the
     * String adapter serves deviceName, deviceId and toranokoId, and the LocalDateTime adapter
     * serves createdAt and validitySendDate.
     */
    private val nullableGenderAdapter: JsonAdapter<UserProfile.Gender?> = moshi.adapter(UserProfile.Gender::class.java,
        emptySet(), "gender")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "weight")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "notifications")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "deviceName")

    private val nullableUnitsAdapter: JsonAdapter<UserProfile.Units?> = moshi.adapter(UserProfile.Units::class.java,
        emptySet(), "units")

    /**
     * java.time has no built-in Moshi adapter, so the supplied Moshi must provide one for
     * LocalDateTime, or creating this adapter fails.
     */
    private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    /**
     * Holds the result of the reflective constructor lookup; volatile so that other threads see it
     * once it is set, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfile>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"UserProfile"})"

    override fun fromJson(reader: JsonReader): UserProfile {
        var gender: UserProfile.Gender? = null
        var weight: Double? = null
        var height: Double? = null
        var notifications: Boolean? = null
        var deviceName: String? = null
        var units: UserProfile.Units? = null
        var createdAt: LocalDateTime? = null
        var validitySendDate: LocalDateTime? = null
        var deviceId: String? = null
        var toranokoId: String? = null
        // A set bit n means key n has not been read yet. Each branch clears its own bit even when
        // the JSON value is null, so an explicit null replaces the default with null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    gender = this.nullableGenderAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    weight = this.nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    height = this.nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    notifications = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    deviceName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    units = this.nullableUnitsAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    createdAt = this.nullableLocalDateTimeAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    validitySendDate = this.nullableLocalDateTimeAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    toranokoId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with the low ten bits cleared, meaning every key was present. For example, a
        // body missing only units leaves bit 5 set, so mask is -992 and the else branch runs.
        return if (mask == -1024) {
            UserProfile(
                gender = gender,
                weight = weight,
                height = height,
                notifications = notifications,
                deviceName = deviceName,
                units = units,
                createdAt = createdAt,
                validitySendDate = validitySendDate,
                deviceId = deviceId,
                toranokoId = toranokoId,
            )
        } else {
            // Finds the Kotlin defaults constructor, which takes the ten values, an int mask of
            // parameters that should use their declared defaults, and a marker argument passed as
            // null.
            val localConstructor: Constructor<UserProfile> = this@UserProfileJsonAdapter.constructorRef ?: UserProfile::class.java.getDeclaredConstructor(UserProfile.Gender::class.java, Double::class.javaObjectType, Double::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, UserProfile.Units::class.java, LocalDateTime::class.java, LocalDateTime::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            localConstructor.newInstance(gender, weight, height, notifications, deviceName, units, createdAt, validitySendDate, deviceId, toranokoId, mask, null)
        }
    }

    /**
     * Throws instead of writing JSON null; callers that need null support wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UserProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        this.nullableGenderAdapter.toJson(writer, value.gender)
        writer.name("weight")
        this.nullableDoubleAdapter.toJson(writer, value.weight)
        writer.name("height")
        this.nullableDoubleAdapter.toJson(writer, value.height)
        writer.name("notifications")
        this.nullableBooleanAdapter.toJson(writer, value.notifications)
        writer.name("deviceName")
        this.nullableStringAdapter.toJson(writer, value.deviceName)
        writer.name("units")
        this.nullableUnitsAdapter.toJson(writer, value.units)
        writer.name("createdAt")
        this.nullableLocalDateTimeAdapter.toJson(writer, value.createdAt)
        writer.name("validitySendDate")
        this.nullableLocalDateTimeAdapter.toJson(writer, value.validitySendDate)
        writer.name("deviceId")
        this.nullableStringAdapter.toJson(writer, value.deviceId)
        writer.name("toranokoId")
        this.nullableStringAdapter.toJson(writer, value.toranokoId)
        writer.endObject()
    }
}
