/*
 * Reads and writes FacetModel.NumberValue as an object with "type", "min" and "max", delegating to
 * Moshi's String and Double adapters. Keys may come in any order, and unknown keys are skipped.
 * All three keys are required and none may be null. An explicit null fails with unexpectedNull
 * inside the loop, while an absent key fails with missingProperty when the value is built. This is
 * stricter than the FacetModel companion reader, which defaults a missing type to "".
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FacetModel_NumberValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FacetModel.NumberValue>() {
  /**
   * The order of these names sets the selectName indices 0, 1 and 2 used below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "min", "max")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "type")

  /**
   * This one Double adapter reads and writes both min and max.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      setOf(), "min")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("FacetModel.NumberValue").append(')') }

  override fun fromJson(reader: JsonReader): FacetModel.NumberValue {
    // The locals start as null so that keys never seen can be detected after the loop.
    var min: Double? = null
    var max: Double? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          // For example, {"min":null} throws here rather than leaving min null for the later
          // check.
          min = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
        }
        2 -> {
          max = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"type":"x","min":0.0} ends the loop with max still null, so this construction
    // throws missingProperty for "max".
    return FacetModel.NumberValue(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader),
        max = max ?: throw Util.missingProperty("max", "max", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FacetModel.NumberValue?) {
    // A null model is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("min")
    doubleAdapter.toJson(writer, value_.min)
    writer.name("max")
    doubleAdapter.toJson(writer, value_.max)
    writer.endObject()
  }
}
