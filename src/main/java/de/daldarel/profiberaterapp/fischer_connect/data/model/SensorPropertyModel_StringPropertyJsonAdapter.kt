/*
 * Reads and writes SensorPropertyModel.StringProperty as a JSON object with the keys label, value
 * and optional, using delegate adapters taken from Moshi at construction. fromJson gathers the
 * fields in locals in any key order and checks the required ones only after the object ends.
 * toJson always writes the three keys in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorPropertyModel_StringPropertyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorPropertyModel.StringProperty>() {
  /**
   * The position of each key is the index that selectName returns, so the when branches in
   * fromJson must match this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "optional")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "optional")

  override fun toString(): String = "GeneratedJsonAdapter(SensorPropertyModel.StringProperty)"

  override fun fromJson(reader: JsonReader): SensorPropertyModel.StringProperty {
    var label: String? = null
    var value: String? = null
    var optional: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index -1 means the key is not in options. Repeated keys keep the last value.
      when (reader.selectName(options)) {
        0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        2 -> optional = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optional",
            "optional", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // label and optional must both have been present, otherwise missingProperty is thrown. value
    // may be absent, so {"label":"Serial","optional":true} gives value null.
    return SensorPropertyModel.StringProperty(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        value = value,
        optional = optional ?: throw Util.missingProperty("optional", "optional", reader)
    )
  }

  /**
   * Passing null throws instead of writing a JSON null, so nullable use needs a nullSafe wrapper
   * around this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.StringProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("optional")
    booleanAdapter.toJson(writer, value_.optional)
    writer.endObject()
  }
}
