/*
 * Converts JSON objects to CmSensorAnchorConfigurationPayloadModel instances and back using Moshi.
 * fromJson matches each key against the options table and reads the value through one of five
 * shared adapters, chosen by the property's type, into a local variable. It then builds the model
 * once the object is closed. Only telemetryInterval is enforced: if it is absent or null, reading
 * fails with a JsonDataException, while the other thirteen properties default to null. toJson
 * writes all fourteen keys in a fixed order using the same adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CmSensorAnchorConfigurationPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorAnchorConfigurationPayloadModel>() {
    /**
     * The index of each name in this list is the number that the when branches in fromJson match
     * on; adding or reordering names means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "environmentSwitch",
        "environment",
        "surfaceSwitch",
        "surface",
        "torqueSwitch",
        "torque",
        "telemetryInterval",
        "temperatureThresholdsSwitch",
        "minTemperature",
        "maxTemperature",
        "forceThresholdsSwitch",
        "minForce",
        "maxForce",
    )

    /**
     * This single nullable adapter serves name, environment and surface; the trailing name only
     * labels it in Moshi's lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * The boxed object type lets the adapter hold and return null. It is shared by all four switch
     * properties, so a JSON null for any of them becomes null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "environmentSwitch",
    )

    /**
     * torque is the only Int property, and it uses the boxed type so that a JSON null can be read.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "torque",
    )

    /**
     * This is the only non-null adapter here and it is used just for telemetryInterval, the one
     * required property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "telemetryInterval",
    )

    /**
     * Serves all four threshold values (minTemperature, maxTemperature, minForce, maxForce) as
     * nullable JSON numbers.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "minTemperature",
    )

    /**
     * The capacity of 61 matches the label exactly: 21 characters for the prefix, 39 for the model
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("CmSensorAnchorConfigurationPayloadModel").append(
            ')'
        )
    }

    /**
     * A null local stands both for a key not yet seen and for a key read as JSON null, so the
     * model cannot tell an absent optional value from an explicit null. A repeated key overwrites
     * its earlier value.
     */
    override fun fromJson(reader: JsonReader): CmSensorAnchorConfigurationPayloadModel {
        var name: String? = null
        var environmentSwitch: Boolean? = null
        var environment: String? = null
        var surfaceSwitch: Boolean? = null
        var surface: String? = null
        var torqueSwitch: Boolean? = null
        var torque: Int? = null
        var telemetryInterval: String? = null
        var temperatureThresholdsSwitch: Boolean? = null
        var minTemperature: Float? = null
        var maxTemperature: Float? = null
        var forceThresholdsSwitch: Boolean? = null
        var minForce: Float? = null
        var maxForce: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index and consumes the name, or returns -1 without
            // consuming it when the name is not listed.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> environmentSwitch = nullableBooleanAdapter.fromJson(reader)
                2 -> environment = nullableStringAdapter.fromJson(reader)
                3 -> surfaceSwitch = nullableBooleanAdapter.fromJson(reader)
                4 -> surface = nullableStringAdapter.fromJson(reader)
                5 -> torqueSwitch = nullableBooleanAdapter.fromJson(reader)
                6 -> torque = nullableIntAdapter.fromJson(reader)
                // An explicit null for telemetryInterval fails immediately. For example,
                // {"telemetryInterval":null} raises unexpectedNull, whereas {} passes the loop and
                // fails later with missingProperty.
                7 -> telemetryInterval = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "telemetryInterval",
                    "telemetryInterval",
                    reader,
                )
                8 -> temperatureThresholdsSwitch = nullableBooleanAdapter.fromJson(reader)
                9 -> minTemperature = nullableFloatAdapter.fromJson(reader)
                10 -> maxTemperature = nullableFloatAdapter.fromJson(reader)
                11 -> forceThresholdsSwitch = nullableBooleanAdapter.fromJson(reader)
                12 -> minForce = nullableFloatAdapter.fromJson(reader)
                13 -> maxForce = nullableFloatAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unknown name that selectName left in place, then
                    // skipValue drops its value even when it is a nested array or object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only after endObject, so with input {"telemetryInterval":"x"} the
        // result carries "x" and null for all thirteen other properties.
        return CmSensorAnchorConfigurationPayloadModel(
            name = name,
            environmentSwitch = environmentSwitch,
            environment = environment,
            surfaceSwitch = surfaceSwitch,
            surface = surface,
            torqueSwitch = torqueSwitch,
            torque = torque,
            telemetryInterval = telemetryInterval ?: throw missingProperty(
                "telemetryInterval",
                "telemetryInterval",
                reader,
            ),
            temperatureThresholdsSwitch = temperatureThresholdsSwitch,
            minTemperature = minTemperature,
            maxTemperature = maxTemperature,
            forceThresholdsSwitch = forceThresholdsSwitch,
            minForce = minForce,
            maxForce = maxForce,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorAnchorConfigurationPayloadModel?) {
        if (value_ == null) {
            // A null model is rejected here; callers that need null written as JSON null must wrap
            // this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, including ones whose value is null. Whether those
        // null entries appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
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
        writer.endObject()
    }
}
