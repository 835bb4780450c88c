/*
 * Converts the document status payload to and from a JSON object with Moshi. fromJson walks the
 * object's keys against a fixed options table and keeps the "status" value. It skips every other
 * key and fails if status is null or absent. toJson writes an object with that single field.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopDocumentSetStatusPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopDocumentSetStatusPayloadModel>() {
  /**
   * Key positions in this table are the indices selectName returns, so "status" maps to the 0
   * branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Capacity 61 is the exact text length: "GeneratedJsonAdapter(" (21) plus the model name (39)
   * plus ")" (1).
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("CdFirestopDocumentSetStatusPayloadModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): CdFirestopDocumentSetStatusPayloadModel {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of leaving status unset, and a repeated key
          // simply overwrites the earlier value.
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is consumed, so a missing key raises
    // missingProperty rather than an unexpectedNull error.
    return CdFirestopDocumentSetStatusPayloadModel(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CdFirestopDocumentSetStatusPayloadModel?) {
    // Null is refused, so callers writing optional values must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
