/*
 * Reads and writes AgreementResponse as a JSON object. The nested languages object goes to an
 * AgreementLanguages adapter obtained from Moshi, and the three strings share one String adapter.
 * Parsing accepts fields in any order, skips unknown keys, and checks for nulls and missing keys
 * before building the model.
 */
package com.lordetro.moneystep.features.auth.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code moshi自動生成
@Suppress("unused")
public class AgreementResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgreementResponse>() {
  /**
   * Index order 0 to 3 drives the when branches in fromJson, so id, languages, info and status
   * must stay in this sequence.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "languages", "info",
      "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "agreementId")

  /**
   * Resolved through Moshi, so the languages object is parsed by whatever adapter Moshi holds for
   * AgreementLanguages.
   */
  private val agreementLanguagesAdapter: JsonAdapter<AgreementLanguages> =
      moshi.adapter(AgreementLanguages::class.java, emptySet(), "languages")

  /**
   * Capacity 39 is 21 for the prefix, 17 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AgreementResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): AgreementResponse {
    var agreementId: String? = null
    var languages: AgreementLanguages? = null
    var info: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped along with their values, so extra server fields do
      // not break parsing.
      when (reader.selectName(options)) {
        0 -> agreementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreementId",
            "id", reader)
        1 -> languages = agreementLanguagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "languages", "languages", reader)
        2 -> info = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info",
            reader)
        3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field still missing after the whole object is read throws with both its Kotlin and JSON
    // names, for example agreementId and id.
    return AgreementResponse(
        agreementId = agreementId ?: throw Util.missingProperty("agreementId", "id", reader),
        languages = languages ?: throw Util.missingProperty("languages", "languages", reader),
        info = info ?: throw Util.missingProperty("info", "info", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AgreementResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.agreementId)
    writer.name("languages")
    agreementLanguagesAdapter.toJson(writer, value_.languages)
    writer.name("info")
    stringAdapter.toJson(writer, value_.info)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
