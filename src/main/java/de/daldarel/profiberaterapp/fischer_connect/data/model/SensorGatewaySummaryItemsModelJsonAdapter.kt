/*
 * Converts a JSON object with the keys "items" and "units" to a SensorGatewaySummaryItemsModel and
 * back. The constructor fetches the item-list and units adapters from Moshi once, and every read
 * and write reuses them. fromJson accepts the keys in any order and skips unknown keys. Both
 * fields must be present and non-null. toJson always writes items first, then units.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SensorGatewaySummaryItemsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorGatewaySummaryItemsModel>() {
  /**
   * The order here sets what selectName returns: 0 for "items", 1 for "units", and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "units")

  /**
   * The list type is built as a parameterized type, so Moshi converts each element with the
   * SensorGatewaySummaryItemModel adapter instead of treating it as a raw List.
   */
  private val listOfSensorGatewaySummaryItemModelAdapter:
      JsonAdapter<List<SensorGatewaySummaryItemModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SensorGatewaySummaryItemModel::class.java), emptySet(), "items")

  private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
      emptySet(), "units")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("SensorGatewaySummaryItemsModel").append(')') }

  override fun fromJson(reader: JsonReader): SensorGatewaySummaryItemsModel {
    var items: List<SensorGatewaySummaryItemModel>? = null
    var units: UnitsModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> items = listOfSensorGatewaySummaryItemModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("items", "items", reader)
        1 -> units = unitsModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("units", "units", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null fails earlier with unexpectedNull; a key that never appeared fails
    // here with missingProperty.
    return SensorGatewaySummaryItemsModel(
        items = items ?: throw Util.missingProperty("items", "items", reader),
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: SensorGatewaySummaryItemsModel?) {
    // Only a non-null model can be written; nullSafe() is needed to emit a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfSensorGatewaySummaryItemModelAdapter.toJson(writer, value.items)
    writer.name("units")
    unitsModelAdapter.toJson(writer, value.units)
    writer.endObject()
  }
}
