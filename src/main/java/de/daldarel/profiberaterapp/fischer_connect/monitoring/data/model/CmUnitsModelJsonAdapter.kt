/*
 * Converts CmUnitsModel to and from a JSON object with the keys temperature, force, length, torque
 * and percent. fromJson reads each name through the options table and stores each string in a
 * nullable local. It skips unknown keys and builds the model only after endObject, once all five
 * values are present. A single shared String adapter serves every field, and toJson writes the
 * five keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmUnitsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmUnitsModel>() {
  /**
   * Indices 0 to 4 of this table are the branch numbers in fromJson's when, so the order of names
   * here must match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("temperature", "force", "length",
      "torque", "percent")

  /**
   * Fetched once from the Moshi instance and reused for all five fields, in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "temperature")

  /**
   * The capacity of 34 is exact: 21 characters of the prefix, 12 of CmUnitsModel and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CmUnitsModel").append(')') }

  override fun fromJson(reader: JsonReader): CmUnitsModel {
    var temperature: String? = null
    var force: String? = null
    var length: String? = null
    var torque: String? = null
    var percent: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in it. If a key
      // repeats, its later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          temperature = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected here at once, unlike an absent key, which is only
          // detected after the object ends.
          if (temperature == null) {
            throw Util.unexpectedNull("temperature", "temperature", reader)
          }
        }
        1 -> {
          force = stringAdapter.fromJson(reader)
          if (force == null) {
            throw Util.unexpectedNull("force", "force", reader)
          }
        }
        2 -> {
          length = stringAdapter.fromJson(reader)
          if (length == null) {
            throw Util.unexpectedNull("length", "length", reader)
          }
        }
        3 -> {
          torque = stringAdapter.fromJson(reader)
          if (torque == null) {
            throw Util.unexpectedNull("torque", "torque", reader)
          }
        }
        4 -> {
          percent = stringAdapter.fromJson(reader)
          if (percent == null) {
            throw Util.unexpectedNull("percent", "percent", reader)
          }
        }
        else -> {
          // Unknown keys are consumed name first and then value, so extra fields in the object do
          // not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the five keys that never appeared makes missingProperty throw, so a partial object
    // yields no model.
    return CmUnitsModel(
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        force = force ?: throw Util.missingProperty("force", "force", reader),
        length = length ?: throw Util.missingProperty("length", "length", reader),
        torque = torque ?: throw Util.missingProperty("torque", "torque", reader),
        percent = percent ?: throw Util.missingProperty("percent", "percent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CmUnitsModel?) {
    if (value == null) {
      // toJson accepts no null; a nullable value has to go through the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("temperature")
    stringAdapter.toJson(writer, value.temperature)
    writer.name("force")
    stringAdapter.toJson(writer, value.force)
    writer.name("length")
    stringAdapter.toJson(writer, value.length)
    writer.name("torque")
    stringAdapter.toJson(writer, value.torque)
    writer.name("percent")
    stringAdapter.toJson(writer, value.percent)
    writer.endObject()
  }
}
