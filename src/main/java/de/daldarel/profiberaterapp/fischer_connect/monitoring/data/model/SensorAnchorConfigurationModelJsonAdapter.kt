/*
 * Converts SensorAnchorConfigurationModel to and from JSON objects with Moshi. The constructor
 * resolves one delegate adapter per value type, and both directions share those delegates with the
 * fixed key table in options. fromJson matches each key by its index in options and keeps values
 * in locals. It builds the model only after the object closes, so key order in the input does not
 * matter. toJson writes all fifteen keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

class SensorAnchorConfigurationModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SensorAnchorConfigurationModel>() {
  /**
   * fromJson switches on these positions, from 0 for name to 14 for poi. Inserting or reordering a
   * key without renumbering those branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "environmentSwitch", "environment", "surfaceSwitch", "surface", "torqueSwitch", "torque",
      "telemetryInterval", "temperatureThresholdsSwitch", "minTemperature", "maxTemperature",
      "forceThresholdsSwitch", "minForce", "maxForce", "poi")

  /**
   * Delegates are looked up once, when the adapter is constructed, so a type Moshi cannot handle
   * fails here rather than mid-read. Each delegate is shared by every property of its type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  /**
   * Uses the boxed Boolean type so a JSON null can come through; shared by all five switch
   * properties.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "environmentSwitch")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "torque")

  /**
   * Non-null String delegate, used only for telemetryInterval, the one required property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "telemetryInterval")

  /**
   * Shared by the four Float properties: minTemperature, maxTemperature, minForce and maxForce.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "minTemperature")

  private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
      moshi.adapter<CmcdPlanLocationModel?>(CmcdPlanLocationModel::class.java, emptySet(), "poi")

  /**
   * The capacity of 52 fits the result exactly: 21 characters of prefix, 30 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("SensorAnchorConfigurationModel").append(')') }

  override fun fromJson(reader: JsonReader): SensorAnchorConfigurationModel {
    var name: String? = null
    var environmentSwitch: Boolean? = null
    var environment: String? = null
    var surfaceSwitch: Boolean? = null
    var surface: String? = null
    var torqueSwitch: Boolean? = null
    var torque: Int? = null
    // Kept nullable while reading so that an absent key can still be detected and reported once
    // the object closes.
    var telemetryInterval: String? = null
    var temperatureThresholdsSwitch: Boolean? = null
    var minTemperature: Float? = null
    var maxTemperature: Float? = null
    var forceThresholdsSwitch: Boolean? = null
    var minForce: Float? = null
    var maxForce: Float? = null
    var poi: CmcdPlanLocationModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 without consuming the name when the
      // key is not listed. A repeated key overwrites its earlier value.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> environmentSwitch = nullableBooleanAdapter.fromJson(reader)
        2 -> environment = nullableStringAdapter.fromJson(reader)
        3 -> surfaceSwitch = nullableBooleanAdapter.fromJson(reader)
        4 -> surface = nullableStringAdapter.fromJson(reader)
        5 -> torqueSwitch = nullableBooleanAdapter.fromJson(reader)
        6 -> torque = nullableIntAdapter.fromJson(reader)
        // An explicit JSON null is rejected right away with unexpectedNull, which names the
        // property and the reader path.
        7 -> telemetryInterval = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("telemetryInterval", "telemetryInterval", reader)
        8 -> temperatureThresholdsSwitch = nullableBooleanAdapter.fromJson(reader)
        9 -> minTemperature = nullableFloatAdapter.fromJson(reader)
        10 -> maxTemperature = nullableFloatAdapter.fromJson(reader)
        11 -> forceThresholdsSwitch = nullableBooleanAdapter.fromJson(reader)
        12 -> minForce = nullableFloatAdapter.fromJson(reader)
        13 -> maxForce = nullableFloatAdapter.fromJson(reader)
        14 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Calling skipName alone would leave the unknown key's value in the stream and misalign
          // the next read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If telemetryInterval never appeared, missingProperty throws instead of building the model.
    // Absent nullable keys simply stay null.
    return SensorAnchorConfigurationModel(
        name = name,
        environmentSwitch = environmentSwitch,
        environment = environment,
        surfaceSwitch = surfaceSwitch,
        surface = surface,
        torqueSwitch = torqueSwitch,
        torque = torque,
        telemetryInterval = telemetryInterval ?: throw Util.missingProperty("telemetryInterval",
            "telemetryInterval", reader),
        temperatureThresholdsSwitch = temperatureThresholdsSwitch,
        minTemperature = minTemperature,
        maxTemperature = maxTemperature,
        forceThresholdsSwitch = forceThresholdsSwitch,
        minForce = minForce,
        maxForce = maxForce,
        poi = poi,
    )
  }

  override fun toJson(writer: JsonWriter, value_: SensorAnchorConfigurationModel?) {
    // Writing JSON null is refused; callers who need it wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties are still handed to their delegates, so whether their keys appear in the
    // output depends on the writer's null handling.
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("environmentSwitch")
    nullableBooleanAdapter.toJson(writer, value_.environmentSwitch)
    writer.name("environment")
    nullableStringAdapter.toJson(writer, value_.environment)
    writer.name("surfaceSwitch")
    nullableBooleanAdapter.toJson(writer, value_.surfaceSwitch)
    writer.name("surface")
    nullableStringAdapter.toJson(writer, value_.surface)
    writer.name("torqueSwitch")
    nullableBooleanAdapter.toJson(writer, value_.torqueSwitch)
    writer.name("torque")
    nullableIntAdapter.toJson(writer, value_.torque)
    writer.name("telemetryInterval")
    stringAdapter.toJson(writer, value_.telemetryInterval)
    writer.name("temperatureThresholdsSwitch")
    nullableBooleanAdapter.toJson(writer, value_.temperatureThresholdsSwitch)
    writer.name("minTemperature")
    nullableFloatAdapter.toJson(writer, value_.minTemperature)
    writer.name("maxTemperature")
    nullableFloatAdapter.toJson(writer, value_.maxTemperature)
    writer.name("forceThresholdsSwitch")
    nullableBooleanAdapter.toJson(writer, value_.forceThresholdsSwitch)
    writer.name("minForce")
    nullableFloatAdapter.toJson(writer, value_.minForce)
    writer.name("maxForce")
    nullableFloatAdapter.toJson(writer, value_.maxForce)
    writer.name("poi")
    nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.poi)
    writer.endObject()
  }
}
