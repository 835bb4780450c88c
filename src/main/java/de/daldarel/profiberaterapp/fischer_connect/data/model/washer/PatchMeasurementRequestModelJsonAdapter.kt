/*
 * Reads and writes PatchMeasurementRequestModel as a JSON object with a single optional string
 * key, notes, using a nullable String adapter from the given Moshi instance. Parsing ignores every
 * other key. An absent notes key and an explicit null both give notes = null, so parsing never
 * fails for a missing property.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PatchMeasurementRequestModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatchMeasurementRequestModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notes")

  override fun fromJson(reader: JsonReader): PatchMeasurementRequestModel {
    var notes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> notes = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PatchMeasurementRequestModel(
        notes = notes
    )
  }

  /**
   * A null model throws here, but a null notes value is passed on to the writer, which omits the
   * key when its serializeNulls setting is off.
   */
  override fun toJson(writer: JsonWriter, value_: PatchMeasurementRequestModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PatchMeasurementRequestModel").append(')')
    }
}
