/*
 * Converts a JSON object holding timestamp, temperature and force to TelemetryModel.ValuesModel
 * and back with Moshi. fromJson matches each name to an index in options and reads its value with
 * the long or double adapter. It builds the model only when all three fields are present. toJson
 * writes the three fields in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TelemetryModel_ValuesModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TelemetryModel.ValuesModel>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is timestamp, 1 is
   * temperature and 2 is force.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "temperature", "force")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  /**
   * Temperature and force are both Double, so they share this adapter.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "temperature")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("TelemetryModel.ValuesModel").append(')') }

  public override fun fromJson(reader: JsonReader): TelemetryModel.ValuesModel {
    var timestamp: Long? = null
    var temperature: Double? = null
    var force: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A field given as JSON null throws at once instead of being kept as null.
        0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        1 -> temperature = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature",
            "temperature", reader)
        2 -> force = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("force", "force",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field missing from the object throws here. For example, {"timestamp":1,"force":2.0} fails
    // on temperature.
    return TelemetryModel.ValuesModel(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        force = force ?: throw Util.missingProperty("force", "force", reader)
    )
  }

  /**
   * Passing null throws; wrapping the adapter with nullSafe() lets null values be written.
   */
  public override fun toJson(writer: JsonWriter, value_: TelemetryModel.ValuesModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("temperature")
    doubleAdapter.toJson(writer, value_.temperature)
    writer.name("force")
    doubleAdapter.toJson(writer, value_.force)
    writer.endObject()
  }
}
