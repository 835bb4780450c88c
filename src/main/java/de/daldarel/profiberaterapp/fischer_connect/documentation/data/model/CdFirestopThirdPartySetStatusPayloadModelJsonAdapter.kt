/*
 * Reads and writes CdFirestopThirdPartySetStatusPayloadModel as a JSON object with one boolean
 * key, active. fromJson skips unknown keys, fails on an explicit null and fails if active never
 * appears. toJson writes exactly that one key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdFirestopThirdPartySetStatusPayloadModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CdFirestopThirdPartySetStatusPayloadModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("active")

  /**
   * Boxed Boolean, so a JSON null surfaces as null and is rejected in fromJson rather than
   * becoming false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "active")

  /**
   * 63 is the exact label length: 21 for the prefix, 41 for the model name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String =
      buildString(63) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartySetStatusPayloadModel").
        append(')')
      }

  override fun fromJson(reader: JsonReader): CdFirestopThirdPartySetStatusPayloadModel {
    var active: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "active", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CdFirestopThirdPartySetStatusPayloadModel(
        active = active ?: throw Util.missingProperty("active", "active", reader)
    )
  }

  /**
   * Throws for a null value, so callers that need to write null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: CdFirestopThirdPartySetStatusPayloadModel?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
