/*
 * Converts SensorAnchorPropertiesModel to and from JSON with Moshi's streaming reader and writer,
 * and all fourteen properties are required and non-null. Reading matches each key against a
 * prebuilt options table and hands the value to one of two nested adapters. The values are held in
 * nullable locals until the object closes, and then the model is built. Writing emits every
 * property in a fixed order through the same nested adapters. Both adapters are obtained once from
 * the constructor's Moshi instance and are shared by both directions.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SensorAnchorPropertiesModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorAnchorPropertiesModel>() {
  /**
   * The position of each name here is the index that selectName returns, so it must match the
   * branches 0 to 13 in fromJson. If this list is reordered without the branches, values land in
   * the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "environmentSwitch",
      "environment", "surfaceSwitch", "surface", "torqueSwitch", "torque",
      "telemetryInterval", "temperatureThresholdsSwitch", "minTemperature", "maxTemperature",
      "forceThresholdsSwitch", "minForce", "maxForce")

  /**
   * One adapter with no qualifier annotations serves all nine PropertyModel properties. The "name"
   * argument is only the field name that Moshi may use in its messages.
   */
  private val propertyModelAdapter: JsonAdapter<PropertyModel> =
      moshi.adapter(PropertyModel::class.java, emptySet(), "name")

  /**
   * javaPrimitiveType asks for the primitive boolean adapter, and it is shared by all five switch
   * properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "environmentSwitch")

  /**
   * Returns a fixed label that names the model type, and 49 is only the builder's starting
   * capacity.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SensorAnchorPropertiesModel")
      append(')')
    }

  /**
   * A local that is still null means its key has not been seen yet. A JSON null for a known key
   * throws at once through unexpectedNull, while an absent key throws only after the object ends.
   * If a key appears twice, its last value wins.
   */
  public override fun fromJson(reader: JsonReader): SensorAnchorPropertiesModel {
    var name: PropertyModel? = null
    var environmentSwitch: Boolean? = null
    var environment: PropertyModel? = null
    var surfaceSwitch: Boolean? = null
    var surface: PropertyModel? = null
    var torqueSwitch: Boolean? = null
    var torque: PropertyModel? = null
    var telemetryInterval: PropertyModel? = null
    var temperatureThresholdsSwitch: Boolean? = null
    var minTemperature: PropertyModel? = null
    var maxTemperature: PropertyModel? = null
    var forceThresholdsSwitch: Boolean? = null
    var minForce: PropertyModel? = null
    var maxForce: PropertyModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the name only when it matches, so on -1 the name is still pending and
      // must be skipped before its value.
      when (reader.selectName(options)) {
        // For example, {"name": null} fails here with an error naming "name", before any later key
        // is read.
        0 -> name = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        1 -> environmentSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "environmentSwitch", "environmentSwitch", reader)
        2 -> environment = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "environment", "environment", reader)
        3 -> surfaceSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "surfaceSwitch", "surfaceSwitch", reader)
        4 -> surface = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surface",
            "surface", reader)
        5 -> torqueSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "torqueSwitch", "torqueSwitch", reader)
        6 -> torque = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("torque",
            "torque", reader)
        7 -> telemetryInterval = propertyModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("telemetryInterval", "telemetryInterval", reader)
        8 -> temperatureThresholdsSwitch = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("temperatureThresholdsSwitch",
            "temperatureThresholdsSwitch", reader)
        9 -> minTemperature = propertyModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minTemperature", "minTemperature", reader)
        10 -> maxTemperature = propertyModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maxTemperature", "maxTemperature", reader)
        11 -> forceThresholdsSwitch = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("forceThresholdsSwitch", "forceThresholdsSwitch", reader)
        12 -> minForce = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "minForce", "minForce", reader)
        13 -> maxForce = propertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "maxForce", "maxForce", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so that the required-property checks run only after the entire
    // object has been read.
    reader.endObject()
    // The checks run in argument order. An object lacking both "torque" and "maxForce" therefore
    // reports only "torque".
    return SensorAnchorPropertiesModel(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        environmentSwitch = environmentSwitch ?: throw Util.missingProperty("environmentSwitch",
            "environmentSwitch", reader),
        environment = environment ?: throw Util.missingProperty("environment", "environment",
            reader),
        surfaceSwitch = surfaceSwitch ?: throw Util.missingProperty("surfaceSwitch",
            "surfaceSwitch", reader),
        surface = surface ?: throw Util.missingProperty("surface", "surface", reader),
        torqueSwitch = torqueSwitch ?: throw Util.missingProperty("torqueSwitch", "torqueSwitch",
            reader),
        torque = torque ?: throw Util.missingProperty("torque", "torque", reader),
        telemetryInterval = telemetryInterval ?: throw Util.missingProperty("telemetryInterval",
            "telemetryInterval", reader),
        temperatureThresholdsSwitch = temperatureThresholdsSwitch ?:
            throw Util.missingProperty("temperatureThresholdsSwitch",
            "temperatureThresholdsSwitch", reader),
        minTemperature = minTemperature ?: throw Util.missingProperty("minTemperature",
            "minTemperature", reader),
        maxTemperature = maxTemperature ?: throw Util.missingProperty("maxTemperature",
            "maxTemperature", reader),
        forceThresholdsSwitch = forceThresholdsSwitch ?:
            throw Util.missingProperty("forceThresholdsSwitch", "forceThresholdsSwitch", reader),
        minForce = minForce ?: throw Util.missingProperty("minForce", "minForce", reader),
        maxForce = maxForce ?: throw Util.missingProperty("maxForce", "maxForce", reader)
    )
  }

  /**
   * Writing a null model is rejected rather than emitting JSON null, and callers that need null
   * must wrap the adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: SensorAnchorPropertiesModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fourteen keys are always written in the same order, whatever order they were read in.
    // The switches come out as true or false.
    writer.beginObject()
    writer.name("name")
    propertyModelAdapter.toJson(writer, value_.name)
    writer.name("environmentSwitch")
    booleanAdapter.toJson(writer, value_.environmentSwitch)
    writer.name("environment")
    propertyModelAdapter.toJson(writer, value_.environment)
    writer.name("surfaceSwitch")
    booleanAdapter.toJson(writer, value_.surfaceSwitch)
    writer.name("surface")
    propertyModelAdapter.toJson(writer, value_.surface)
    writer.name("torqueSwitch")
    booleanAdapter.toJson(writer, value_.torqueSwitch)
    writer.name("torque")
    propertyModelAdapter.toJson(writer, value_.torque)
    writer.name("telemetryInterval")
    propertyModelAdapter.toJson(writer, value_.telemetryInterval)
    writer.name("temperatureThresholdsSwitch")
    booleanAdapter.toJson(writer, value_.temperatureThresholdsSwitch)
    writer.name("minTemperature")
    propertyModelAdapter.toJson(writer, value_.minTemperature)
    writer.name("maxTemperature")
    propertyModelAdapter.toJson(writer, value_.maxTemperature)
    writer.name("forceThresholdsSwitch")
    booleanAdapter.toJson(writer, value_.forceThresholdsSwitch)
    writer.name("minForce")
    propertyModelAdapter.toJson(writer, value_.minForce)
    writer.name("maxForce")
    propertyModelAdapter.toJson(writer, value_.maxForce)
    writer.endObject()
  }
}
