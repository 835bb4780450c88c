/*
 * Converts SensorAnchorMeasurementModel to and from JSON with Moshi, and all three keys are
 * required. fromJson collects the values in nullable locals. It throws on an explicit null as each
 * value is read, and on an absent key once the object closes. toJson always writes timestamp,
 * temperature and force, in that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorAnchorMeasurementModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorAnchorMeasurementModel>() {
  /**
   * Indices 0, 1 and 2 here must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "temperature",
      "force")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "timestamp")

  /**
   * One Float delegate serves both temperature and force.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      emptySet(), "temperature")

  /**
   * The capacity of 50 is exact: 21 prefix characters, 28 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SensorAnchorMeasurementModel").append(')') }

  override fun fromJson(reader: JsonReader): SensorAnchorMeasurementModel {
    var timestamp: Long? = null
    var temperature: Float? = null
    var force: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        1 -> temperature = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature",
            "temperature", reader)
        2 -> force = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("force", "force",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their values, so extra fields never fail the
          // read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A duplicate key keeps its last value. If any of the three keys is missing, missingProperty
    // throws instead of building the model.
    return SensorAnchorMeasurementModel(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        force = force ?: throw Util.missingProperty("force", "force", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorAnchorMeasurementModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("temperature")
    floatAdapter.toJson(writer, value_.temperature)
    writer.name("force")
    floatAdapter.toJson(writer, value_.force)
    writer.endObject()
  }
}
