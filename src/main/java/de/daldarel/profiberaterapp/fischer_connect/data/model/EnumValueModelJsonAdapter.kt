/*
 * Reads and writes EnumValueModel as a JSON object with the keys "displayName" and "value",
 * delegating each string to a Moshi String adapter. fromJson accepts the keys in any order, skips
 * unknown keys, and builds the model only after the object closes. displayName must be present and
 * non-null, while value may be null or absent. toJson rejects a null model and writes both keys,
 * with value written as JSON null when it is null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EnumValueModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnumValueModel>() {
  /**
   * The order of these names sets the selectName indices 0 and 1 matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "displayName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "value")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EnumValueModel").append(')') }

  override fun fromJson(reader: JsonReader): EnumValueModel {
    var displayName: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a known name, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit {"displayName":null} fails here at once; a missing key is caught after the
          // loop instead.
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
        }
        1 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"value":"A"} leaves displayName null, so building the model throws
    // missingProperty.
    return EnumValueModel(
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnumValueModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.`value`)
    writer.endObject()
  }
}
