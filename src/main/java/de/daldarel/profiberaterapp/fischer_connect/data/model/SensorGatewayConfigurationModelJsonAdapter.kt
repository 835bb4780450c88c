/*
 * Reads and writes SensorGatewayConfigurationModel as a JSON object with a nested properties map
 * and an optional poi, using two sub-adapters fetched from Moshi at construction. fromJson gathers
 * both keys into local variables, skips unknown keys and, after the object ends, requires that
 * properties was present. toJson writes both keys in fixed order. This nested shape differs from
 * the flat map produced by the model's own Adapter object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class SensorGatewayConfigurationModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorGatewayConfigurationModel>() {
  /**
   * Index 0 selects properties and 1 selects poi in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("properties", "poi")

  private val propertiesAdapter: JsonAdapter<Map<String, SensorPropertyModel>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      SensorPropertyModel::class.java), emptySet(), "properties")

  private val poiAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  /**
   * 53 is 21 prefix characters, 31 for the class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SensorGatewayConfigurationModel").append(')')
    }

  override fun fromJson(reader: JsonReader): SensorGatewayConfigurationModel {
    var properties: Map<String, SensorPropertyModel>? = null
    var poi: CmcdPlanLocationModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for properties fails at once, while poi accepts null or absence.
        0 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "properties", "properties", reader)
        1 -> poi = poiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SensorGatewayConfigurationModel(
        properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        poi = poi
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorGatewayConfigurationModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.name("poi")
    poiAdapter.toJson(writer, value_.poi)
    writer.endObject()
  }
}
