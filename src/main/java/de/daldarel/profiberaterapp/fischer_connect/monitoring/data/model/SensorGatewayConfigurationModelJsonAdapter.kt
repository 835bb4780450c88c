/*
 * Converts SensorGatewayConfigurationModel to and from a JSON object with Moshi, using a separate
 * adapter for each property type, fetched from the Moshi instance at construction. Reading
 * collects the five known keys into locals in any order and skips unknown keys. It then builds the
 * model and requires only heartbeatInterval. Writing outputs the five properties in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

public class SensorGatewayConfigurationModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorGatewayConfigurationModel>() {
  /**
   * The order of these names fixes the index that selectName returns in fromJson, so reordering
   * them changes which branch handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "heartbeatInterval",
      "poi", "lowBatterySwitch", "lowBatteryAlertAt")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "heartbeatInterval")

  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "lowBatterySwitch")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "lowBatteryAlertAt")

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SensorGatewayConfigurationModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): SensorGatewayConfigurationModel {
    var name: String? = null
    var heartbeatInterval: String? = null
    var poi: CmcdPlanLocationModel? = null
    var lowBatterySwitch: Boolean? = null
    var lowBatteryAlertAt: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for heartbeatInterval fails here at once, while an absent key is
        // caught only after the object is closed.
        1 -> heartbeatInterval = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
        2 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        3 -> lowBatterySwitch = nullableBooleanAdapter.fromJson(reader)
        4 -> lowBatteryAlertAt = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including a nested object or array, so parsing
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key overwrites the earlier value, so its last occurrence wins; optional keys that
    // never appeared stay null.
    return SensorGatewayConfigurationModel(
        name = name,
        heartbeatInterval = heartbeatInterval ?: throw Util.missingProperty("heartbeatInterval",
            "heartbeatInterval", reader),
        poi = poi,
        lowBatterySwitch = lowBatterySwitch,
        lowBatteryAlertAt = lowBatteryAlertAt,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SensorGatewayConfigurationModel?):
      Unit {
    // Null input is rejected here; wrapping the adapter with nullSafe() handles null before this
    // method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("heartbeatInterval")
    stringAdapter.toJson(writer, value_.heartbeatInterval)
    writer.name("poi")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
    writer.name("lowBatterySwitch")
    nullableBooleanAdapter.toJson(writer, value_.lowBatterySwitch)
    writer.name("lowBatteryAlertAt")
    nullableIntAdapter.toJson(writer, value_.lowBatteryAlertAt)
    writer.endObject()
  }
}
