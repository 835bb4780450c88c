/*
 * Reads and writes BooleanProperty as a JSON object with a single "value" field, using Moshi's
 * Boolean adapter for the field itself. Unknown fields are skipped, and a null or absent "value"
 * throws instead of falling back to a default.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.data.model.SensorPropertyModel.BooleanProperty

class SensorPropertyModel_BooleanPropertyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BooleanProperty>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "value")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("SensorPropertyModel.BooleanProperty").append(')') }

  override fun fromJson(reader: JsonReader): BooleanProperty {
    var value__: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "value" and -1 for any other name, so {"value":true,"x":1} yields
      // true and skips x.
      when (reader.selectName(options)) {
        0 -> value__ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject needs every name in the object consumed, which the -1 branch ensures by skipping
    // both the name and its value.
    reader.endObject()
    return BooleanProperty(
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BooleanProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
