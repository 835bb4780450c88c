/*
 * Converts between a JSON object with the keys metrical and imperial and
 * ItemModel.ParameterModel.SystemUnitModel using Moshi. fromJson collects both strings, skipping
 * unknown keys, and builds the model once the object is closed. toJson writes both keys back in
 * that same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemModel_ParameterModel_SystemUnitModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemModel.ParameterModel.SystemUnitModel>() {
  /**
   * Index 0 is metrical and 1 is imperial, which is what the when branches in fromJson expect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metrical", "imperial")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "metrical")

  /**
   * 62 is the exact length of the result: 21 for the prefix, 40 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ItemModel.ParameterModel.SystemUnitModel").append(')') }

  override fun fromJson(reader: JsonReader): ItemModel.ParameterModel.SystemUnitModel {
    var metrical: String? = null
    var imperial: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with null throws unexpectedNull, and a key never seen throws
        // missingProperty after the loop, so both values are required.
        0 -> metrical = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metrical", "metrical", reader)
        1 -> imperial = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imperial", "imperial", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including a nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ItemModel.ParameterModel.SystemUnitModel(
        metrical = metrical ?: throw Util.missingProperty("metrical", "metrical", reader),
        imperial = imperial ?: throw Util.missingProperty("imperial", "imperial", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ItemModel.ParameterModel.SystemUnitModel?) {
    // A null model throws here, so callers that need JSON null must wrap the adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metrical")
    stringAdapter.toJson(writer, value_.metrical)
    writer.name("imperial")
    stringAdapter.toJson(writer, value_.imperial)
    writer.endObject()
  }
}
