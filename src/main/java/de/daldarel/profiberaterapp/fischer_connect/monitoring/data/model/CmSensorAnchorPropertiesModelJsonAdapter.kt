/*
 * Converts CmSensorAnchorPropertiesModel to and from a JSON object with fourteen required keys.
 * Two adapters are taken from the Moshi instance once, at construction, and used in both
 * directions: one for the ten nested CmSensorPropertyModel values and one for the four boolean
 * switches. fromJson accepts keys in any order and matches each against the options table by
 * index. Once the object is closed, it checks that every key was seen before it builds the model.
 * toJson writes the same fourteen keys in the fixed order of the options table.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CmSensorAnchorPropertiesModelJsonAdapter(moshi: Moshi) : JsonAdapter<CmSensorAnchorPropertiesModel>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson. For
     * example, "telemetryInterval" is the eighth entry, so it arrives as branch 7. Inserting or
     * reordering a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
     * This single adapter serves all ten object-valued fields, although the label passed to it
     * names only "name".
     */
    private val cmSensorPropertyModelAdapter: JsonAdapter<CmSensorPropertyModel> =
        moshi.adapter(CmSensorPropertyModel::class.java, emptySet(), "name")

    /**
     * This adapter is requested for the primitive boolean type and is shared by the four switch
     * fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "environmentSwitch")

    @Suppress("UseExpressionBody", "INACCESSIBLE_TYPE")
    override fun toString(): String {
        return "GeneratedJsonAdapter(CmSensorAnchorPropertiesModel)"
    }

    override fun fromJson(reader: JsonReader): CmSensorAnchorPropertiesModel {
        reader.beginObject()
        // A null local means the key has not been seen yet. If a key appears twice, each branch
        // overwrites the local, so the last value wins.
        var name: CmSensorPropertyModel? = null
        var environmentSwitch: Boolean? = null
        var environment: CmSensorPropertyModel? = null
        var surfaceSwitch: Boolean? = null
        var surface: CmSensorPropertyModel? = null
        var torqueSwitch: Boolean? = null
        var torque: CmSensorPropertyModel? = null
        var telemetryInterval: CmSensorPropertyModel? = null
        var temperatureThresholdsSwitch: Boolean? = null
        var minTemp: CmSensorPropertyModel? = null
        var maxTemp: CmSensorPropertyModel? = null
        var forceThresholdSwitch: Boolean? = null
        var minForce: CmSensorPropertyModel? = null
        var maxForce: CmSensorPropertyModel? = null
        while (reader.hasNext()) {
            // selectName gives the index of the key in options, or -1 for a key that is not
            // listed. For example, a key of "torque" selects branch 6.
            when (reader.selectName(options)) {
                0 -> {
                    name = cmSensorPropertyModelAdapter.fromJson(reader)
                    // If a listed key is present with an explicit null, reading fails here with
                    // unexpectedNull. It is not treated as absent.
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }

                1 -> {
                    environmentSwitch = booleanAdapter.fromJson(reader)
                    if (environmentSwitch == null) {
                        throw unexpectedNull("environmentSwitch", "environmentSwitch", reader)
                    }
                }

                2 -> {
                    environment = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (environment == null) {
                        throw unexpectedNull("environment", "environment", reader)
                    }
                }

                3 -> {
                    surfaceSwitch = booleanAdapter.fromJson(reader)
                    if (surfaceSwitch == null) {
                        throw unexpectedNull("surfaceSwitch", "surfaceSwitch", reader)
                    }
                }

                4 -> {
                    surface = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (surface == null) {
                        throw unexpectedNull("surface", "surface", reader)
                    }
                }

                5 -> {
                    torqueSwitch = booleanAdapter.fromJson(reader)
                    if (torqueSwitch == null) {
                        throw unexpectedNull("torqueSwitch", "torqueSwitch", reader)
                    }
                }

                6 -> {
                    torque = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (torque == null) {
                        throw unexpectedNull("torque", "torque", reader)
                    }
                }

                7 -> {
                    telemetryInterval = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (telemetryInterval == null) {
                        throw unexpectedNull("telemetryInterval", "telemetryInterval", reader)
                    }
                }

                8 -> {
                    temperatureThresholdsSwitch = booleanAdapter.fromJson(reader)
                    if (temperatureThresholdsSwitch == null) {
                        throw unexpectedNull(
                            "temperatureThresholdsSwitch",
                            "temperatureThresholdsSwitch",
                            reader,
                        )
                    }
                }

                9 -> {
                    // The local is named minTemp, but the JSON key and the error label both use
                    // "minTemperature".
                    minTemp = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (minTemp == null) {
                        throw unexpectedNull("minTemperature", "minTemperature", reader)
                    }
                }

                10 -> {
                    maxTemp = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (maxTemp == null) {
                        throw unexpectedNull("maxTemperature", "maxTemperature", reader)
                    }
                }

                11 -> {
                    // The local is forceThresholdSwitch, while the key and the model property are
                    // forceThresholdsSwitch.
                    forceThresholdSwitch = booleanAdapter.fromJson(reader)
                    if (forceThresholdSwitch == null) {
                        throw unexpectedNull(
                            "forceThresholdsSwitch",
                            "forceThresholdsSwitch",
                            reader,
                        )
                    }
                }

                12 -> {
                    minForce = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (minForce == null) {
                        throw unexpectedNull("minForce", "minForce", reader)
                    }
                }

                13 -> {
                    maxForce = cmSensorPropertyModelAdapter.fromJson(reader)
                    if (maxForce == null) {
                        throw unexpectedNull("maxForce", "maxForce", reader)
                    }
                }

                -1 -> {
                    // selectName does not consume a name it cannot match, so both the name and its
                    // value are skipped here. This keeps the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace must be consumed before the presence checks, so the reader's position
        // is at the end of the object when a missing key is reported.
        reader.endObject()
        // Only keys that never appeared are still null at this point. The checks run in
        // declaration order, so only the first gap is reported. For example, JSON that lacks both
        // surface and torque fails on surface.
        if (name == null) {
            throw missingProperty("name", "name", reader)
        }
        if (environmentSwitch == null) {
            throw missingProperty("environmentSwitch", "environmentSwitch", reader)
        }
        if (environment == null) {
            throw missingProperty("environment", "environment", reader)
        }
        if (surfaceSwitch == null) {
            throw missingProperty("surfaceSwitch", "surfaceSwitch", reader)
        }
        if (surface == null) {
            throw missingProperty("surface", "surface", reader)
        }
        if (torqueSwitch == null) {
            throw missingProperty("torqueSwitch", "torqueSwitch", reader)
        }
        if (torque == null) {
            throw missingProperty("torque", "torque", reader)
        }
        if (telemetryInterval == null) {
            throw missingProperty("telemetryInterval", "telemetryInterval", reader)
        }
        if (temperatureThresholdsSwitch == null) {
            throw missingProperty(
                "temperatureThresholdsSwitch",
                "temperatureThresholdsSwitch",
                reader,
            )
        }
        if (minTemp == null) {
            throw missingProperty("minTemperature", "minTemperature", reader)
        }
        if (maxTemp == null) {
            throw missingProperty("maxTemperature", "maxTemperature", reader)
        }
        if (forceThresholdSwitch == null) {
            throw missingProperty("forceThresholdsSwitch", "forceThresholdsSwitch", reader)
        }
        if (minForce == null) {
            throw missingProperty("minForce", "minForce", reader)
        }
        if (maxForce == null) {
            throw missingProperty("maxForce", "maxForce", reader)
        }
        // Each earlier check throws on null, so Kotlin smart-casts all fourteen locals to non-null
        // types for the constructor.
        return CmSensorAnchorPropertiesModel(
            name = name,
            environmentSwitch = environmentSwitch,
            environment = environment,
            surfaceSwitch = surfaceSwitch,
            surface = surface,
            torqueSwitch = torqueSwitch,
            torque = torque,
            telemetryInterval = telemetryInterval,
            temperatureThresholdsSwitch = temperatureThresholdsSwitch,
            minTemperature = minTemp,
            maxTemperature = maxTemp,
            forceThresholdsSwitch = forceThresholdSwitch,
            minForce = minForce,
            maxForce = maxForce,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorAnchorPropertiesModel?) {
        // A null model is rejected instead of being written as JSON null. Callers that need nulls
        // must wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, so output from toJson reads back through fromJson
        // into an equal set of fields.
        writer.beginObject()
        writer.name("name")
        cmSensorPropertyModelAdapter.toJson(writer, value_.name)
        writer.name("environmentSwitch")
        booleanAdapter.toJson(writer, value_.environmentSwitch)
        writer.name("environment")
        cmSensorPropertyModelAdapter.toJson(writer, value_.environment)
        writer.name("surfaceSwitch")
        booleanAdapter.toJson(writer, value_.surfaceSwitch)
        writer.name("surface")
        cmSensorPropertyModelAdapter.toJson(writer, value_.surface)
        writer.name("torqueSwitch")
        booleanAdapter.toJson(writer, value_.torqueSwitch)
        writer.name("torque")
        cmSensorPropertyModelAdapter.toJson(writer, value_.torque)
        writer.name("telemetryInterval")
        cmSensorPropertyModelAdapter.toJson(writer, value_.telemetryInterval)
        writer.name("temperatureThresholdsSwitch")
        booleanAdapter.toJson(writer, value_.temperatureThresholdsSwitch)
        writer.name("minTemperature")
        cmSensorPropertyModelAdapter.toJson(writer, value_.minTemperature)
        writer.name("maxTemperature")
        cmSensorPropertyModelAdapter.toJson(writer, value_.maxTemperature)
        writer.name("forceThresholdsSwitch")
        booleanAdapter.toJson(writer, value_.forceThresholdsSwitch)
        writer.name("minForce")
        cmSensorPropertyModelAdapter.toJson(writer, value_.minForce)
        writer.name("maxForce")
        cmSensorPropertyModelAdapter.toJson(writer, value_.maxForce)
        writer.endObject()
    }
}
