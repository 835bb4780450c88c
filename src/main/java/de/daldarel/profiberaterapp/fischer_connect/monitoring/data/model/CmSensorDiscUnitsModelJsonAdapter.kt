/*
 * Converts CmSensorDiscUnitsModel to and from a JSON object with three required string keys:
 * percent, temperature and torque. fromJson finds each key's position in options, reads its value
 * with the one shared string adapter, and fails at once on an explicit null. After the object
 * closes, it fails for any key that never appeared. toJson always writes all three keys in that
 * fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorDiscUnitsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmSensorDiscUnitsModel>() {
  /**
   * The order here sets the indexes 0, 1 and 2 that the when branches in fromJson test, so adding
   * or moving a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percent", "temperature",
      "torque")

  /**
   * One non-null string adapter serves all three keys, not just percent.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "percent")

  /**
   * The capacity of 44 is the exact length of the result: 21 for the prefix, 22 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CmSensorDiscUnitsModel").append(')') }

  override fun fromJson(reader: JsonReader): CmSensorDiscUnitsModel {
    var percent: String? = null
    var temperature: String? = null
    var torque: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            percent = stringAdapter.fromJson(reader)
            if (percent == null) {
                throw Util.unexpectedNull("percent", "percent", reader)
            }
        }
        1 -> {
            temperature = stringAdapter.fromJson(reader)
            if (temperature == null) {
                throw Util.unexpectedNull("temperature", "temperature", reader)
            }
        }
        2 -> {
            torque = stringAdapter.fromJson(reader)
            if (torque == null) {
                throw Util.unexpectedNull("torque", "torque", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in this order, so {"torque":"b"} reports percent as missing first; a repeated
    // key keeps its last value because the loop overwrites it.
    if (percent == null) {
        throw Util.missingProperty("percent", "percent", reader)
    }
    if (temperature == null) {
        throw Util.missingProperty("temperature", "temperature", reader)
    }
    if (torque == null) {
        throw Util.missingProperty("torque", "torque", reader)
    }
    return CmSensorDiscUnitsModel(
        percent = percent,
        temperature = temperature,
        torque = torque
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmSensorDiscUnitsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percent")
    stringAdapter.toJson(writer, value_.percent)
    writer.name("temperature")
    stringAdapter.toJson(writer, value_.temperature)
    writer.name("torque")
    stringAdapter.toJson(writer, value_.torque)
    writer.endObject()
  }
}
