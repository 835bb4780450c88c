/*
 * Converts PatchTareRequestModel to and from JSON, where loadSignal and temperature are required
 * integers and torque is an optional integer. Two adapters from the supplied Moshi instance split
 * the work: a primitive Int adapter for the required pair, and a boxed Int adapter that accepts
 * null for torque. fromJson collects values in nullable locals, and only the required ones are
 * checked once the object is closed.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchTareRequestModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatchTareRequestModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("loadSignal", "temperature",
      "torque")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "loadSignal")

  /**
   * javaObjectType asks for the boxed Integer adapter, which passes a JSON null through as null
   * instead of rejecting it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "torque")

  override fun fromJson(reader: JsonReader): PatchTareRequestModel {
    var loadSignal: Int? = null
    var temperature: Int? = null
    var torque: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loadSignal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadSignal",
            "loadSignal", reader)
        1 -> temperature = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature",
            "temperature", reader)
        // Unlike the two keys above, a null or absent torque raises nothing.
        2 -> torque = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"loadSignal":3,"temperature":21} yields torque = null, while dropping temperature
    // makes this step throw.
    return PatchTareRequestModel(
        loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal", reader),
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        torque = torque
    )
  }

  override fun toJson(writer: JsonWriter, value_: PatchTareRequestModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loadSignal")
    intAdapter.toJson(writer, value_.loadSignal)
    writer.name("temperature")
    intAdapter.toJson(writer, value_.temperature)
    // The torque key is always named, and JsonWriter drops it when the value is null and
    // serializeNulls is off.
    writer.name("torque")
    nullableIntAdapter.toJson(writer, value_.torque)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PatchTareRequestModel").append(')')
    }
}
