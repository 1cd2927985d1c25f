/*
 * Converts the Globals payload between JSON and the data class with Moshi, handing each property
 * to an adapter obtained from the shared Moshi instance. fromJson reads keys in any order into
 * local variables and tracks in a bitmask which defaulted properties appeared. It then builds
 * Globals with the normal constructor when all of them were read, or with the reflected
 * default-arguments constructor otherwise, and caches that constructor across calls.
 * registerToranoko and stepGoals must be present and non-null, while points and vendors may be
 * absent but not null; toJson writes all seven keys in a fixed order.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class GlobalsJsonAdapter(moshi: Moshi) : JsonAdapter<Globals>() {

    /**
     * Key order fixes the indices that selectName returns in fromJson, so reordering these strings
     * would route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("registerToranoko",
        "android", "stepGoals", "points", "vendors", "support", "qrcode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "registerToranoko")

    private val nullableAndroidInfoAdapter: JsonAdapter<AndroidInfo?> =
        moshi.adapter(AndroidInfo::class.java, emptySet(), "androidData")

    private val goalValuesAdapter: JsonAdapter<GoalValues> =
        moshi.adapter(GoalValues::class.java, emptySet(), "stepGoals")

    /**
     * Typed as MutableList to match the parameter type the synthetic constructor is looked up
     * with; toJson therefore converts the stored list before writing it.
     */
    private val listOfPointsGlobalItemAdapter: JsonAdapter<MutableList<PointsGlobalItem>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            PointsGlobalItem::class.java), emptySet(), "points")

    private val listOfVendorsGlobalItemAdapter: JsonAdapter<MutableList<VendorsGlobalItem>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            VendorsGlobalItem::class.java), emptySet(), "vendors")

    private val nullableSupportAdapter: JsonAdapter<Support?> =
        moshi.adapter(Support::class.java, emptySet(), "support")

    private val nullableQrCodePatternAdapter: JsonAdapter<QrCodePattern?> =
        moshi.adapter(QrCodePattern::class.java, emptySet(), "qrCodePattern")

    /**
     * Looked up on the first read that needs defaults and reused afterwards; volatile so other
     * threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<Globals>? = null
    override fun toString(): String {
        // Capacity 29 is the exact length of GeneratedJsonAdapter(Globals): 21 + 7 + 1 characters.
        return StringBuilder(29)
            .append("GeneratedJsonAdapter(")
            .append("Globals")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): Globals {
        var registerToranoko: String? = null

        var androidData: AndroidInfo? = null
        var stepGoals: GoalValues? = null
        var points: MutableList<PointsGlobalItem>? = null
        var vendors: MutableList<VendorsGlobalItem>? = null
        var support: Support? = null
        var qrCodePattern: QrCodePattern? = null
        var mask0: Int
        reader.beginObject()
        // Every bit starts set, meaning use the default; reading a defaulted property clears the
        // bit whose position equals its parameter index (androidData 1, points 3, vendors 4,
        // support 5, qrcode 6).
        mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required with no default, so this property has no mask bit; an explicit null
                    // fails here, and an absent key fails after the loop.
                    registerToranoko = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("registerToranoko", "registerToranoko", reader)
                }
                1 -> {
                    androidData = nullableAndroidInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    stepGoals = goalValuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stepGoals", "stepGoals", reader)
                }
                3 -> {
                    points = listOfPointsGlobalItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("points", "points", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    vendors = listOfVendorsGlobalItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vendors", "vendors", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    support = nullableSupportAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    qrCodePattern = nullableQrCodePatternAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff85 has bits 1, 3, 4, 5 and 6 clear, so it matches only when all five defaulted
        // properties were read. If vendors were missing, mask0 would be 0xffffff95, and the
        // reflective path below would supply the empty-list default for vendors.
        if (mask0 == 0xffffff85.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Globals(
                registerToranoko = registerToranoko ?: throw
                        Util.missingProperty("registerToranoko", "registerToranoko", reader),
                androidData = androidData,
                stepGoals = stepGoals ?: throw
                        Util.missingProperty("stepGoals", "stepGoals", reader),
                points = points!!,
                vendors = vendors!!,
                support = support,
                qrCodePattern = qrCodePattern
            )
        }
        // Some defaults are needed; use the synthetic default-arguments constructor with the mask
        val localConstructor = this.constructorRef ?: Globals::class.java.getDeclaredConstructor(
            String::class.java,
            AndroidInfo::class.java,
            GoalValues::class.java,
            MutableList::class.java,
            MutableList::class.java,
            Support::class.java,
            QrCodePattern::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java
        )
            .also { this.constructorRef = it }
        // Nine slots hold the seven properties, the default mask and the null
        // DefaultConstructorMarker that the synthetic constructor takes. points and vendors may
        // still be null here, but their mask bits are then set, so the constructor substitutes the
        // defaults instead.
        val array = arrayOfNulls<Any>(9)
        array[0] = registerToranoko ?: throw
                Util.missingProperty("registerToranoko", "registerToranoko", reader)
        array[1] = androidData
        array[2] = stepGoals ?: throw Util.missingProperty("stepGoals", "stepGoals", reader)
        array[3] = points
        array[4] = vendors
        array[5] = support
        array[6] = qrCodePattern
        array[7] = mask0
        array[8] = null
        return localConstructor.newInstance(*array)
    }

    override fun toJson(writer: JsonWriter, value_: Globals?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // JSON keys android and qrcode differ from the property names androidData and
        // qrCodePattern, and must match the names in options for a written payload to be read
        // back.
        writer.beginObject()
        writer.name("registerToranoko")

        stringAdapter.toJson(writer, value_.registerToranoko)
        writer.name("android")
        nullableAndroidInfoAdapter.toJson(writer, value_.androidData)
        writer.name("stepGoals")
        goalValuesAdapter.toJson(writer, value_.stepGoals)
        writer.name("points")
        // toMutableList builds a new list matching the adapter's MutableList type, so the list
        // held by Globals is not touched.
        listOfPointsGlobalItemAdapter.toJson(writer, value_.points.toMutableList())
        writer.name("vendors")
        listOfVendorsGlobalItemAdapter.toJson(writer, value_.vendors.toMutableList())
        writer.name("support")
        nullableSupportAdapter.toJson(writer, value_.support)
        writer.name("qrcode")
        nullableQrCodePatternAdapter.toJson(writer, value_.qrCodePattern)
        writer.endObject()
    }
}
