/*
 * Reads and writes StepExplanation with Moshi and hands the nested "pp-steps-explanation" object
 * to the Explanation adapter that Moshi supplies. Other keys are skipped. Decoding fails if that
 * key is absent or null, so a decoded StepExplanation always holds an Explanation.
 */
package com.lordetro.moneystep.features.explanation.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StepExplanationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepExplanation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pp-steps-explanation")

  private val explanationAdapter: JsonAdapter<Explanation> = moshi.adapter(Explanation::class.java,
      emptySet(), "explanation")

  /**
   * The capacity 37 is 21 characters for "GeneratedJsonAdapter(", 15 for "StepExplanation" and 1
   * for ")".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("StepExplanation").append(')') }

  override fun fromJson(reader: JsonReader): StepExplanation {
    var explanation: Explanation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once with unexpectedNull, naming both the property and the
        // JSON key.
        0 -> explanation = explanationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("explanation", "pp-steps-explanation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // explanation is still null here only when the key never appeared, which throws
    // missingProperty instead.
    return StepExplanation(
        explanation = explanation ?: throw Util.missingProperty("explanation",
            "pp-steps-explanation", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StepExplanation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pp-steps-explanation")
    explanationAdapter.toJson(writer, value_.explanation)
    writer.endObject()
  }
}
