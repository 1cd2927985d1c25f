/*
 * Converts between GoalValues and a JSON object with "monthly" and "daily" arrays, where "monthly"
 * maps to the monthlyGoalList property. One shared list-of-GoalItem adapter reads and writes both
 * arrays. fromJson records in a bitmask which keys it read and picks the constructor from that
 * mask. toJson always writes both keys.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GoalValuesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GoalValues>() {
    /**
     * selectName returns 0 for "monthly", 1 for "daily" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("monthly", "daily")

    private val listOfGoalItemAdapter: JsonAdapter<List<GoalItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GoalItem::class.java), emptySet(),
            "monthlyGoalList")

    /**
     * Caches the reflective constructor across calls, and volatile lets other threads see a cached
     * value. If two threads race, each simply repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GoalValues>? = null

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("GoalValues").append(')') }

    override fun fromJson(reader: JsonReader): GoalValues {
        var monthlyGoalList: List<GoalItem>? = null
        var daily: List<GoalItem>? = null
        // Starts with every bit set, and each key that is read clears its bit: bit 0 for monthly,
        // bit 1 for daily.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    monthlyGoalList = listOfGoalItemAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while a missing key just leaves its bit
                    // set.
                    if (monthlyGoalList == null) {
                        throw Util.unexpectedNull("monthlyGoalList", "monthly", reader)
                    }
                    // mask0 = mask0 and (1 shl 0).inv()
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    daily = listOfGoalItemAdapter.fromJson(reader)
                    if (daily == null) {
                        throw Util.unexpectedNull("daily", "daily", reader)
                    }
                    // mask0 = mask0 and (1 shl 1).inv()
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys were present, the two low bits are cleared and the mask is 0xfffffffc, so
        // the plain constructor gets both lists.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return GoalValues(
                monthlyGoalList = monthlyGoalList as MutableList<GoalItem>,
                daily = daily as MutableList<GoalItem>
            )
        } else {
            // Otherwise the Kotlin default-arguments constructor is used, and its int mask has a
            // set bit for each parameter that falls back to its default. For example, if only
            // "monthly" was read, the mask is 0xfffffffe, so daily is defaulted.
            val localConstructor: Constructor<GoalValues> = this.constructorRef ?:
                    GoalValues::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                monthlyGoalList,
                daily,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GoalValues?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monthly")
        listOfGoalItemAdapter.toJson(writer, value.monthlyGoalList)
        writer.name("daily")
        listOfGoalItemAdapter.toJson(writer, value.daily)
        writer.endObject()
    }
}
