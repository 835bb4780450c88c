/*
 * Converts PatchCalibrationRequestModel to and from a JSON object with three required integer
 * keys, loadSignal, temperature and zeroSignal, using an Int adapter looked up once from the Moshi
 * instance passed in. fromJson walks the object key by key and fills nullable local slots. It
 * builds the model only after endObject, so a key that never appeared surfaces as an error at that
 * point rather than mid-stream. toJson writes the same three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchCalibrationRequestModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PatchCalibrationRequestModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("loadSignal", "temperature",
      "zeroSignal")

  /**
   * One Int adapter serves all three fields; the name argument only labels error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "loadSignal")

  override fun fromJson(reader: JsonReader): PatchCalibrationRequestModel {
    var loadSignal: Int? = null
    var temperature: Int? = null
    var zeroSignal: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, or -1 for a key not listed, so a
      // "torque" key, for example, is skipped here; a repeated key simply overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> loadSignal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadSignal",
            "loadSignal", reader)
        1 -> temperature = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature",
            "temperature", reader)
        2 -> zeroSignal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zeroSignal",
            "zeroSignal", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"loadSignal":5,"temperature":20} reaches this point with zeroSignal still null and
    // throws a missing-property error naming zeroSignal.
    return PatchCalibrationRequestModel(
        loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal", reader),
        temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
            reader),
        zeroSignal = zeroSignal ?: throw Util.missingProperty("zeroSignal", "zeroSignal", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PatchCalibrationRequestModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loadSignal")
    intAdapter.toJson(writer, value_.loadSignal)
    writer.name("temperature")
    intAdapter.toJson(writer, value_.temperature)
    writer.name("zeroSignal")
    intAdapter.toJson(writer, value_.zeroSignal)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PatchCalibrationRequestModel").append(')')
    }
}
