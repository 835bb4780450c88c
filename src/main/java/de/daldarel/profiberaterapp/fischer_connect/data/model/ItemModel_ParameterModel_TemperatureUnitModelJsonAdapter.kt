/*
 * Converts between a JSON object with the keys centigrade and fahrenheit and
 * ItemModel.ParameterModel.TemperatureUnitModel using Moshi. Both values are read as strings
 * through one shared adapter and kept in locals until endObject, then passed to the constructor.
 * toJson writes centigrade first, then fahrenheit.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemModel_ParameterModel_TemperatureUnitModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemModel.ParameterModel.TemperatureUnitModel>() {
  /**
   * selectName returns 0 for centigrade, 1 for fahrenheit and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("centigrade", "fahrenheit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "centigrade")

  /**
   * 67 is the exact length of the text built: 21 for the prefix, 45 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ItemModel.ParameterModel.TemperatureUnitModel").append(')') }

  override fun fromJson(reader: JsonReader): ItemModel.ParameterModel.TemperatureUnitModel {
    var centigrade: String? = null
    var fahrenheit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"centigrade":null} throws unexpectedNull here, while {"fahrenheit":"F"} gets
        // through the loop and then throws missingProperty for centigrade.
        0 -> centigrade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("centigrade", "centigrade",
            reader)
        1 -> fahrenheit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fahrenheit", "fahrenheit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without skipValue, the unknown key's value would be taken as the next name and the
          // reader would fall out of step.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Values are checked only after the whole object has been read, so a missing key is reported
    // only after any trailing unknown keys have been skipped.
    return ItemModel.ParameterModel.TemperatureUnitModel(
        centigrade = centigrade ?: throw Util.missingProperty("centigrade", "centigrade", reader),
        fahrenheit = fahrenheit ?: throw Util.missingProperty("fahrenheit", "fahrenheit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ItemModel.ParameterModel.TemperatureUnitModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output always uses this fixed key order, whatever order the keys had in the input that
    // was read.
    writer.beginObject()
    writer.name("centigrade")
    stringAdapter.toJson(writer, value_.centigrade)
    writer.name("fahrenheit")
    stringAdapter.toJson(writer, value_.fahrenheit)
    writer.endObject()
  }
}
