/*
 * Converts a JSON object to and from SensorGatewayPropertiesModel with Moshi. One PropertyModel
 * adapter handles the three property fields, and a Boolean adapter handles the switch. fromJson
 * matches each key by its index in options and collects the values in local nullable variables. It
 * skips unknown keys and builds the model only after the object closes, so a JSON null and a
 * missing key each raise an exception from Util. toJson writes all four keys in a fixed order and
 * rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [SensorGatewayPropertiesModel].
 */
public class SensorGatewayPropertiesModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorGatewayPropertiesModel>() {
  /**
   * The when branches in fromJson rely on this order: name is 0, heartbeatInterval 1,
   * lowBatterySwitch 2 and lowBatteryAlertAt 3. Reordering this list without changing the branches
   * would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "heartbeatInterval",
      "lowBatterySwitch", "lowBatteryAlertAt")

  /**
   * This one PropertyModel adapter is shared by name, heartbeatInterval and lowBatteryAlertAt, and
   * the trailing "name" is only the field name passed to the lookup.
   */
  private val propertyModelAdapter: JsonAdapter<PropertyModel> =
      moshi.adapter(PropertyModel::class.java, emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "lowBatterySwitch")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SensorGatewayPropertiesModel").append(')') }

  public override fun fromJson(reader: JsonReader): SensorGatewayPropertiesModel {
    var name: PropertyModel? = null
    var heartbeatInterval: PropertyModel? = null
    var lowBatterySwitch: Boolean? = null
    var lowBatteryAlertAt: PropertyModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, or -1 when the key is not one of the
      // four. A repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> name = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> heartbeatInterval = propertyModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("heartbeatInterval", "heartbeatInterval", reader)
        2 -> lowBatterySwitch = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lowBatterySwitch", "lowBatterySwitch", reader)
        3 -> lowBatteryAlertAt = propertyModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lowBatteryAlertAt", "lowBatteryAlertAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value must both be skipped so that the reader is positioned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after the whole object has been read. For example, an object
    // holding only name and heartbeatInterval fails on lowBatterySwitch, the first missing field
    // in argument order.
    return SensorGatewayPropertiesModel(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        heartbeatInterval = heartbeatInterval ?: throw
            Util.missingProperty("heartbeatInterval", "heartbeatInterval", reader),
        lowBatterySwitch = lowBatterySwitch ?: throw
            Util.missingProperty("lowBatterySwitch", "lowBatterySwitch", reader),
        lowBatteryAlertAt = lowBatteryAlertAt ?: throw
            Util.missingProperty("lowBatteryAlertAt", "lowBatteryAlertAt", reader)
    )
  }

  /**
   * value_ is nullable to match JsonAdapter's signature, but a null throws, so callers must use
   * nullSafe() to emit JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: SensorGatewayPropertiesModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    propertyModelAdapter.toJson(writer, value_.name)
    writer.name("heartbeatInterval")
    propertyModelAdapter.toJson(writer, value_.heartbeatInterval)
    writer.name("lowBatterySwitch")
    booleanAdapter.toJson(writer, value_.lowBatterySwitch)
    writer.name("lowBatteryAlertAt")
    propertyModelAdapter.toJson(writer, value_.lowBatteryAlertAt)
    writer.endObject()
  }
}
