/*
 * Reads and writes the gateway summary object, which has three keys: siteRole, items and units.
 * items is read through a list adapter that passes every element to the adapter Moshi holds for
 * the item model, so one malformed item fails the whole summary. All three properties are
 * required. A JSON null throws unexpectedNull while reading, and an absent key throws
 * missingProperty when the model is built.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@code JsonAdapter} for {@link CmSensorGatewaySummaryModel}.
 */
public class CmSensorGatewaySummaryModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CmSensorGatewaySummaryModel>() {
  /**
   * The position of each name is its selectName index: 0 for siteRole, 1 for items and 2 for
   * units, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "items", "units")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "siteRole")

  /**
   * The parameterized List type makes Moshi build a collection adapter around the item model's
   * adapter.
   */
  private val listOfCmSensorGatewaySummaryItemModelAdapter:
      JsonAdapter<List<CmSensorGatewaySummaryItemModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, CmSensorGatewaySummaryItemModel::class.java), emptySet(), "items")

  private val cmUnitsModelAdapter: JsonAdapter<CmUnitsModel> = moshi.adapter(CmUnitsModel::class.java,
      emptySet(), "units")

  /**
   * 49 is the exact length: 21 characters for the prefix, 27 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CmSensorGatewaySummaryModel").append(')') }

  public override fun fromJson(reader: JsonReader): CmSensorGatewaySummaryModel {
    var siteRole: String? = null
    var items: List<CmSensorGatewaySummaryItemModel>? = null
    var units: CmUnitsModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> siteRole = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("siteRole", "siteRole", reader)
        1 -> items = listOfCmSensorGatewaySummaryItemModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("items", "items", reader)
        2 -> units = cmUnitsModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("units", "units", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps unknown keys from breaking the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so an object that lacks both items and units reports items as
    // missing.
    return CmSensorGatewaySummaryModel(
        siteRole = siteRole ?: throw Util.missingProperty("siteRole", "siteRole", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  /**
   * A null model is rejected; wrap the adapter with nullSafe to write null.
   */
  public override fun toJson(writer: JsonWriter, value_: CmSensorGatewaySummaryModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("siteRole")
    stringAdapter.toJson(writer, value_.siteRole)
    writer.name("items")
    listOfCmSensorGatewaySummaryItemModelAdapter.toJson(writer, value_.items)
    writer.name("units")
    cmUnitsModelAdapter.toJson(writer, value_.units)
    writer.endObject()
  }
}
