/*
 * Converts BannerItem values to and from JSON objects with keys "id" and "bannerGroups", and
 * passes the string and the list of BannerGroup to Moshi adapters. fromJson skips unknown keys and
 * throws on explicit nulls and on a missing id. It tracks in a bit mask whether "bannerGroups" was
 * present. When it was, the plain constructor runs; when it was absent, a cached reflected
 * constructor receives the mask so the empty-list default applies. toJson writes both keys in
 * order.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerItemJsonAdapter(moshi: Moshi) : JsonAdapter<BannerItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "bannerGroups")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userGroupId")

    /**
     * Parameterized List<BannerGroup> adapter; each element is parsed by the adapter Moshi holds
     * for BannerGroup.
     */
    private val listOfBannerGroupAdapter: JsonAdapter<List<BannerGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BannerGroup::class.java),
            emptySet(), "bannerGroups")

    @Volatile
    private var constructorRef: Constructor<BannerItem>? = null

    override fun toString(): String = buildString(32) {
                append("GeneratedJsonAdapter(").append("BannerItem").append(')') }

    override fun fromJson(reader: JsonReader): BannerItem {
        var userGroupId: String? = null
        var bannerGroups: List<BannerGroup>? = null
        // A set bit marks a defaulted property that was absent from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userGroupId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("userGroupId", "id", reader)
                }
                1 -> {
                    bannerGroups = listOfBannerGroupAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bannerGroups", "bannerGroups", reader)
                    // Clears bit 1 for the second parameter, turning -1 into 0xfffffffd (-3).
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // A missing "bannerGroups" leaves the mask at -1 and sends control to the reflective
        // branch; otherwise bannerGroups!! cannot be null.
        return if (mask0 == 0xfffffffd.toInt()) {
            BannerItem(
                userGroupId = userGroupId ?: throw Util.missingProperty("userGroupId", "id", reader),
                bannerGroups = bannerGroups!!
            )
        } else {
            // Looked up on first use and stored in constructorRef; the signature adds the Int mask
            // and the marker type after the two properties.
            val localConstructor = this.constructorRef ?:
                    BannerItem::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                userGroupId ?: throw Util.missingProperty("userGroupId", "id", reader),
                bannerGroups,
                mask0,
                null
            )
        }
    }

    /**
     * Every field is written, including an empty bannerGroups list.
     */
    override fun toJson(writer: JsonWriter, value: BannerItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.userGroupId)
        writer.name("bannerGroups")
        listOfBannerGroupAdapter.toJson(writer, value.bannerGroups)
        writer.endObject()
    }
}
