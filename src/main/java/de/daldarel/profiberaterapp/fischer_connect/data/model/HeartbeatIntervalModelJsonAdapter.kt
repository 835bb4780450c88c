/*
 * Converts between a JSON object and a HeartbeatIntervalModel using Moshi. fromJson walks the
 * object's keys and matches each against the options table. It holds each decoded value in a local
 * and builds the model only after endObject, so all five keys must appear with non-null values.
 * toJson writes the same five keys in a fixed order from the model's properties. The three
 * delegate adapters are fetched from the Moshi instance once, at construction, and reused for
 * every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeartbeatIntervalModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeartbeatIntervalModel>() {
  /**
   * The key order here sets the indices selectName returns (default=0, hint=1, interval=2,
   * label=3, unit=4), and the when branches in fromJson depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "hint", "interval", "label", "unit")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "default")

  /**
   * This one string adapter serves hint, label and unit alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hint")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "interval")

  /**
   * The capacity of 44 is exactly the length of the text built: 21 for the prefix, 22 for the
   * model name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("HeartbeatIntervalModel").append(')') }

  override fun fromJson(reader: JsonReader): HeartbeatIntervalModel {
    var default: Boolean? = null
    var hint: String? = null
    var interval: Int? = null
    var label: String? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with an explicit JSON null throws unexpectedNull here, while a key that
        // never appears is caught after the loop by missingProperty; a repeated key simply
        // overwrites the earlier value.
        0 -> default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
        1 -> hint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hint", "hint", reader)
        2 -> interval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
        3 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        4 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"default":true,"hint":"h","interval":5,"label":"l"} passes the loop but fails here
    // with missingProperty for unit.
    return HeartbeatIntervalModel(
        default = default ?: throw Util.missingProperty("default", "default", reader),
        hint = hint ?: throw Util.missingProperty("hint", "hint", reader),
        interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeartbeatIntervalModel?) {
    // A null model throws instead of producing JSON null, so callers that need null output must
    // wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    booleanAdapter.toJson(writer, value_.default)
    writer.name("hint")
    stringAdapter.toJson(writer, value_.hint)
    writer.name("interval")
    intAdapter.toJson(writer, value_.interval)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.endObject()
  }
}
