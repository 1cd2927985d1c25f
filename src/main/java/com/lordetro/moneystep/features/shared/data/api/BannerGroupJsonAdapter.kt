/*
 * Converts BannerGroup values to and from JSON objects keyed "id", "banners" and "selector", and
 * hands each value to an adapter that Moshi supplies. fromJson accepts the keys in any order and
 * skips unknown ones. It throws on explicit nulls and on a missing id or selector. A bit mask
 * records whether "banners" arrived: if it did, the regular constructor runs; if not, a reflected
 * constructor that also takes the mask fills in the property default, and that constructor is
 * looked up once and cached. toJson always writes all three keys in that fixed order.
 */
package com.lordetro.moneystep.features.shared.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerGroupJsonAdapter(moshi: Moshi) : JsonAdapter<BannerGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "banners",
            "selector")

    /**
     * The JSON key "id" is read into the screenId property, so error messages name both.
     */
    private val bannerScreensAdapter: JsonAdapter<BannerScreens> =
            moshi.adapter(BannerScreens::class.java, emptySet(), "screenId")

    private val listOfBannerAdapter: JsonAdapter<List<Banner>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Banner::class.java),
            emptySet(), "banners")

    private val bannerSelectorAdapter: JsonAdapter<BannerSelector> =
            moshi.adapter(BannerSelector::class.java, emptySet(), "selector")

    @Volatile
    private var constructorRef: Constructor<BannerGroup>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("BannerGroup").append(')') }

    override fun fromJson(reader: JsonReader): BannerGroup {
        var screenId: BannerScreens? = null
        var banners: List<Banner>? = null
        var selector: BannerSelector? = null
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
                    screenId = bannerScreensAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("screenId", "id", reader)
                }
                1 -> {
                    banners = listOfBannerAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("banners", "banners", reader)
                    // Clears bit 1, which stands for the second constructor parameter: -1 becomes
                    // 0xfffffffd (-3), marking banners as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> selector = bannerSelectorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selector", "selector", reader)
            }
        }
        reader.endObject()
        // The mask equals this value only when bit 1 was cleared, so banners was assigned and
        // banners!! holds; any other mask means banners was absent.
        return if (mask0 == 0xfffffffd.toInt()) {
            BannerGroup(
                screenId = screenId ?: throw Util.missingProperty("screenId", "id", reader),
                banners = banners!!,
                selector = selector ?: throw Util.missingProperty("selector", "selector", reader)
            )
        } else {
            val localConstructor = this.constructorRef ?:
                    BannerGroup::class.java.getDeclaredConstructor(BannerScreens::class.java,
                     List::class.java, BannerSelector::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask, still -1 here, tells the constructor to use the default for banners, and
            // the trailing null fills the marker parameter; screenId and selector stay required.
            localConstructor.newInstance(
                screenId ?: throw Util.missingProperty("screenId", "id", reader),
                banners,
                selector ?: throw Util.missingProperty("selector", "selector", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BannerGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        bannerScreensAdapter.toJson(writer, value.screenId)
        writer.name("banners")
        listOfBannerAdapter.toJson(writer, value.banners)
        writer.name("selector")
        bannerSelectorAdapter.toJson(writer, value.selector)
        writer.endObject()
    }
}
