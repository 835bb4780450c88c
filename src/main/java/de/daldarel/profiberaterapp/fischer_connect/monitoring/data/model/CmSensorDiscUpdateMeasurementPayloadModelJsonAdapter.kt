/*
 * Converts CmSensorDiscUpdateMeasurementPayloadModel to and from a JSON object whose only key,
 * notes, may be null or absent. fromJson leaves notes null unless the key appears and skips every
 * other key. It never fails for a missing property, so {} yields a model with null notes; toJson
 * always writes the notes key.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CmSensorDiscUpdateMeasurementPayloadModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorDiscUpdateMeasurementPayloadModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "notes")

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscUpdateMeasurementPayloadModel")
      append(')') }

  override fun fromJson(reader: JsonReader): CmSensorDiscUpdateMeasurementPayloadModel {
    var notes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null and a missing key both end as null here, so the model cannot tell
        // them apart; a repeated key keeps its last value.
        0 -> notes = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CmSensorDiscUpdateMeasurementPayloadModel(
        notes = notes
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorDiscUpdateMeasurementPayloadModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.endObject()
  }
}
