/*
 * Converts a JSON object of five optional unit strings to UnitsModel and back with Moshi. A single
 * nullable string adapter handles every field. A value that is null or absent just stays null, so
 * fromJson never rejects an object for a missing name.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UnitsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UnitsModel>() {
  /**
   * The index order must match the when branches in fromJson, from 0 for force to 4 for torque.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("force", "length", "percent",
      "temperature", "torque")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "force")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UnitsModel").append(')') }

  public override fun fromJson(reader: JsonReader): UnitsModel {
    var force: String? = null
    var length: String? = null
    var percent: String? = null
    var temperature: String? = null
    var torque: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> force = nullableStringAdapter.fromJson(reader)
        1 -> length = nullableStringAdapter.fromJson(reader)
        2 -> percent = nullableStringAdapter.fromJson(reader)
        3 -> temperature = nullableStringAdapter.fromJson(reader)
        4 -> torque = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values, including nested ones, are skipped so that extra fields
          // do not stop parsing.
          reader.skipValue()
        }
      }
    }
    // If a name appears twice, its last value is kept, because each match overwrites the local
    // variable.
    reader.endObject()
    return UnitsModel(
        force = force,
        length = length,
        percent = percent,
        temperature = temperature,
        torque = torque
    )
  }

  /**
   * Passing null throws here. Otherwise all five fields go through the nullable string adapter in
   * a fixed order, null values included.
   */
  public override fun toJson(writer: JsonWriter, value_: UnitsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("force")
    nullableStringAdapter.toJson(writer, value_.force)
    writer.name("length")
    nullableStringAdapter.toJson(writer, value_.length)
    writer.name("percent")
    nullableStringAdapter.toJson(writer, value_.percent)
    writer.name("temperature")
    nullableStringAdapter.toJson(writer, value_.temperature)
    writer.name("torque")
    nullableStringAdapter.toJson(writer, value_.torque)
    writer.endObject()
  }
}
