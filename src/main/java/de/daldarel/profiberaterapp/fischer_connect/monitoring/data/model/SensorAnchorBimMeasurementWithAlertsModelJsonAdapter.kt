/*
 * Maps SensorAnchorBimMeasurementWithAlertsModel to and from a seven-key JSON object through three
 * shared adapters: boolean, non-null float and nullable float. fromJson reads the keys in any
 * order into nullable locals and ignores unknown keys. It then checks the five required fields,
 * throwing on an explicit null as soon as it is read and on absence once the object closes. The
 * two thresholds may be null or missing. toJson writes all seven keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorAnchorBimMeasurementWithAlertsModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<SensorAnchorBimMeasurementWithAlertsModel>() {
    /**
     * 21 prefix characters plus 41 for the class name plus 1 gives the capacity of 63.
     */
    public override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("SensorAnchorBimMeasurementWithAlertsModel").append(')')
    }

    /**
     * The position of each name is the branch number in fromJson, for example 3 for
     * "temperatureThreshold" and 6 for "loadThresholdViolated".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "temperature", "load",
        "temperatureThreshold", "loadThreshold", "temperatureThresholdViolated",
        "loadThresholdViolated")

    /**
     * One adapter serves success and both violation flags; the name passed here does not restrict
     * it to "success".
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "success")

    /**
     * Shared by temperature and load; the primitive type gives a float adapter whose null results
     * are rejected at each call site.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "temperature")

    /**
     * The boxed Float type is requested here so both thresholds can hold null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "temperatureThreshold")

    /**
     * For example, an input with success, temperature and load plus both flags but no thresholds
     * produces a model with null thresholds. Dropping "load" instead throws a missing-property
     * error naming "load".
     */
    public override fun fromJson(reader: JsonReader): SensorAnchorBimMeasurementWithAlertsModel {
        var success: Boolean? = null
        var temperature: Float? = null
        var load: Float? = null
        var temperatureThreshold: Float? = null
        var loadThreshold: Float? = null
        var temperatureThresholdViolated: Boolean? = null
        var loadThresholdViolated: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> success =
                        this.booleanAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("success", "success", reader)
                1 -> temperature =
                        this.floatAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("temperature", "temperature", reader)
                2 -> load =
                        this.floatAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("load", "load", reader)
                // No null check here: an explicit null and an absent key both leave the threshold
                // null.
                3 -> temperatureThreshold = this.nullableFloatAdapter.fromJson(reader)
                4 -> loadThreshold = this.nullableFloatAdapter.fromJson(reader)
                5 -> temperatureThresholdViolated =
                        this.booleanAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("temperatureThresholdViolated",
                                    "temperatureThresholdViolated", reader)
                6 -> loadThresholdViolated =
                        this.booleanAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("loadThresholdViolated", "loadThresholdViolated",
                                    reader)
            }
        }
        reader.endObject()
        // The elvis throws run in argument order, so the first absent required field, starting
        // with success, is the one reported.
        return SensorAnchorBimMeasurementWithAlertsModel(
            success = success ?: throw Util.missingProperty("success", "success",
                reader),
            temperature = temperature ?: throw Util.missingProperty("temperature",
                "temperature", reader),
            load = load ?: throw Util.missingProperty("load", "load", reader),
            temperatureThreshold = temperatureThreshold,
            loadThreshold = loadThreshold,
            temperatureThresholdViolated = temperatureThresholdViolated ?: throw
                    Util.missingProperty("temperatureThresholdViolated",
                        "temperatureThresholdViolated", reader),
            loadThresholdViolated = loadThresholdViolated ?: throw
                    Util.missingProperty("loadThresholdViolated", "loadThresholdViolated",
                        reader)
        )
    }

    /**
     * Writes every key, including the thresholds; whether a null threshold appears in the output
     * is left to the writer's null setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SensorAnchorBimMeasurementWithAlertsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("temperature")
        this.floatAdapter.toJson(writer, value_.temperature)
        writer.name("load")
        this.floatAdapter.toJson(writer, value_.load)
        writer.name("temperatureThreshold")
        this.nullableFloatAdapter.toJson(writer, value_.temperatureThreshold)
        writer.name("loadThreshold")
        this.nullableFloatAdapter.toJson(writer, value_.loadThreshold)
        writer.name("temperatureThresholdViolated")
        this.booleanAdapter.toJson(writer, value_.temperatureThresholdViolated)
        writer.name("loadThresholdViolated")
        this.booleanAdapter.toJson(writer, value_.loadThresholdViolated)
        writer.endObject()
    }
}
