/*
 * Reads and writes PatchTareRequestResultModel as a JSON object holding one required key,
 * lastMeasurementAt, whose value becomes a java.util.Date through whatever Date adapter the given
 * Moshi instance supplies. Other keys are skipped. A null or absent timestamp ends parsing with an
 * exception instead of producing a partial model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class PatchTareRequestResultModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatchTareRequestResultModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lastMeasurementAt")

  /**
   * Moshi has no built-in adapter for java.util.Date, so one must be registered on the Moshi
   * instance or this lookup fails when the adapter is constructed; the date text format is decided
   * by that registered adapter.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "lastMeasurementAt")

  override fun fromJson(reader: JsonReader): PatchTareRequestResultModel {
    var lastMeasurementAt: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lastMeasurementAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lastMeasurementAt", "lastMeasurementAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PatchTareRequestResultModel(
        lastMeasurementAt = lastMeasurementAt ?: throw Util.missingProperty("lastMeasurementAt",
            "lastMeasurementAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PatchTareRequestResultModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lastMeasurementAt")
    dateAdapter.toJson(writer, value_.lastMeasurementAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PatchTareRequestResultModel").append(')')
    }
}
