/*
 * Reads and writes CmSensorGatewayHeartbeatIntervalModel as a JSON object whose five keys must all
 * be present and non-null. fromJson holds each known key in a nullable local and skips
 * unrecognized keys. It builds the model after endObject, so the order of keys in the input does
 * not matter. toJson writes interval, label, unit, hint and default in that fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorGatewayHeartbeatIntervalModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorGatewayHeartbeatIntervalModel>() {
    /**
     * selectName returns the position of the matched key in this list, from interval at 0 to
     * default at 4, or -1 for any other key; the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interval",
            "label", "unit",
            "hint", "default")

    /**
     * One string adapter is shared by interval, label, unit and hint.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "interval")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "default")

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("CmSensorGatewayHeartbeatIntervalModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CmSensorGatewayHeartbeatIntervalModel {
        var interval: String? = null
        var label: String? = null
        var unit: String? = null
        var hint: String? = null
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null value throws at once, before the rest of the object is read.
                0 -> interval = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
                    "interval", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                    "label", reader)
                2 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit",
                    "unit", reader)
                3 -> hint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hint",
                    "hint", reader)
                // If a key appears more than once, the later value overwrites the earlier one.
                4 -> default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default",
                    "default", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CmSensorGatewayHeartbeatIntervalModel(
            interval = interval ?: throw Util.missingProperty("interval",
                "interval", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            hint = hint ?: throw Util.missingProperty("hint", "hint", reader),
            default = default ?: throw Util.missingProperty("default", "default", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmSensorGatewayHeartbeatIntervalModel?) {
        if (value_ == null) {
            // A null top-level value must be handled by a nullSafe wrapper, because this adapter
            // refuses it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        stringAdapter.toJson(writer, value_.interval)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("hint")
        stringAdapter.toJson(writer, value_.hint)
        writer.name("default")
        booleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }
}
