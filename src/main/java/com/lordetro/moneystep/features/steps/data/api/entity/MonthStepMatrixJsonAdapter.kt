/*
 * Converts MonthStepMatrix to and from a JSON object with Moshi, mapping snake_case keys such as
 * total_steps and day_matrix onto the Kotlin properties. Each value type gets its own adapter from
 * the Moshi instance at construction, and the two Long and two Double fields share one adapter
 * each. fromJson collects fields into local nullables and records in a bitmask which of the two
 * defaultable properties (points, achievements) appeared. It then calls either the plain
 * constructor or a cached reflective defaults constructor. toJson writes every property back under
 * the same keys.
 */
package com.lordetro.moneystep.features.steps.data.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.OffsetDateTime

class MonthStepMatrixJsonAdapter(moshi: Moshi) : JsonAdapter<MonthStepMatrix>() {
  /**
   * selectName returns the index of the matched name in this list, so the when branches 0 to 8 in
   * fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_steps", "steps",
      "calories", "distance", "points", "today", "day_matrix", "achievements", "timestamp")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "totalSteps")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "calories")

  private val listOfPointProvidersAdapter: JsonAdapter<List<PointProviders>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PointProviders::class.java),
      emptySet(), "pointProviders")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "today")

  private val listOfMatrixStepSummaryAdapter: JsonAdapter<List<MatrixStepSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MatrixStepSummary::class.java),
      emptySet(), "dayMatrix")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "achievementsList")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "timeStamp")

  /**
   * Caches the reflective defaults constructor after its first lookup; Volatile makes the cached
   * reference visible across threads, and a concurrent first call only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MonthStepMatrix>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MonthStepMatrix").append(')')
  }

  override fun fromJson(reader: JsonReader): MonthStepMatrix {
    // Starts with every bit set; a set bit tells the defaults constructor to use the property's
    // default, so bits are cleared only for defaultable properties actually read.
    var mask0 = -1
    var totalSteps: Long? = null
    var steps: Long? = null
    var calories: Double? = null
    var distance: Double? = null
    var pointProviders: List<PointProviders>? = null
    var today: String? = null
    var dayMatrix: List<MatrixStepSummary>? = null
    var achievementsList: List<String>? = null
    var timeStamp: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while a key that never appears is only reported after
        // the loop through missingProperty.
        0 -> totalSteps = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSteps",
            "total_steps", reader)
        1 -> steps = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps",
            reader)
        2 -> calories = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
            "calories", reader)
        3 -> distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        4 -> {
          pointProviders = listOfPointProvidersAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("pointProviders", "points", reader)
          // 0xffffffef clears only bit 4, the position of pointProviders among the constructor
          // parameters (counting from 0).
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> today = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("today", "today",
            reader)
        6 -> dayMatrix = listOfMatrixStepSummaryAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dayMatrix", "day_matrix", reader)
        7 -> {
          achievementsList = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("achievementsList", "achievements", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> timeStamp = offsetDateTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeStamp", "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff6f is -1 with bits 4 and 7 cleared (0xef AND 0x7f = 0x6f), so this branch runs only
    // when both points and achievements were read, which is why the !! below cannot fail.
    if (mask0 == 0xffffff6f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MonthStepMatrix(
          totalSteps = totalSteps ?: throw Util.missingProperty("totalSteps", "total_steps",
              reader),
          steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
          calories = calories ?: throw Util.missingProperty("calories", "calories", reader),
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          pointProviders = pointProviders!!,
          today = today ?: throw Util.missingProperty("today", "today", reader),
          dayMatrix = dayMatrix ?: throw Util.missingProperty("dayMatrix", "day_matrix", reader),
          achievementsList = achievementsList!!,
          timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          MonthStepMatrix::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, List::class.java, String::class.java, List::class.java,
          List::class.java, OffsetDateTime::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here pointProviders or achievementsList may be null; their set mask bits make the
      // constructor apply the defaults, and the final null fills the marker parameter.
      return localConstructor.newInstance(
          totalSteps ?: throw Util.missingProperty("totalSteps", "total_steps", reader),
          steps ?: throw Util.missingProperty("steps", "steps", reader),
          calories ?: throw Util.missingProperty("calories", "calories", reader),
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          pointProviders,
          today ?: throw Util.missingProperty("today", "today", reader),
          dayMatrix ?: throw Util.missingProperty("dayMatrix", "day_matrix", reader),
          achievementsList,
          timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MonthStepMatrix?) {
    // Nullable values must go through nullSafe(), which handles null before this method is called.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all nine keys in the same names as options, including the defaultable lists, so the
    // output reads back through fromJson unchanged.
    writer.beginObject()
    writer.name("total_steps")
    longAdapter.toJson(writer, value.totalSteps)
    writer.name("steps")
    longAdapter.toJson(writer, value.steps)
    writer.name("calories")
    doubleAdapter.toJson(writer, value.calories)
    writer.name("distance")
    doubleAdapter.toJson(writer, value.distance)
    writer.name("points")
    listOfPointProvidersAdapter.toJson(writer, value.pointProviders)
    writer.name("today")
    stringAdapter.toJson(writer, value.today)
    writer.name("day_matrix")
    listOfMatrixStepSummaryAdapter.toJson(writer, value.dayMatrix)
    writer.name("achievements")
    listOfStringAdapter.toJson(writer, value.achievementsList)
    writer.name("timestamp")
    offsetDateTimeAdapter.toJson(writer, value.timeStamp)
    writer.endObject()
  }
}
