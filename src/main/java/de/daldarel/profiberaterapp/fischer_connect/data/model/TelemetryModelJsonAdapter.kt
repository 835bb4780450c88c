/*
 * Reads and writes TelemetryModel as a JSON object with the keys values and units. It passes the
 * sample list to a list adapter and the units to a UnitsModel adapter, both fetched from Moshi
 * once. Both fields are required in either direction.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TelemetryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TelemetryModel>() {
  /**
   * selectName maps values to 0 and units to 1, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("values", "units")

  private val listOfValuesModelAdapter: JsonAdapter<List<TelemetryModel.ValuesModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TelemetryModel.ValuesModel::class.java), emptySet(), "values")

  private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
      emptySet(), "units")

  override fun toString(): String = "GeneratedJsonAdapter(TelemetryModel)"

  override fun fromJson(reader: JsonReader): TelemetryModel {
    var values: List<TelemetryModel.ValuesModel>? = null
    var units: UnitsModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws unexpectedNull at once. An empty array is accepted and
        // gives an empty list.
        0 -> values = listOfValuesModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "values", "values", reader)
        1 -> units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
            "units", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after the whole object is read. A missing values or units key throws
    // missingProperty, so {"values":[]} alone fails on units.
    return TelemetryModel(
        values = values ?: throw Util.missingProperty("values", "values", reader),
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  /**
   * The values list is written before units, and a null TelemetryModel throws.
   */
  override fun toJson(writer: JsonWriter, value_: TelemetryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("values")
    listOfValuesModelAdapter.toJson(writer, value_.values)
    writer.name("units")
    unitsModelAdapter.toJson(writer, value_.units)
    writer.endObject()
  }
}
