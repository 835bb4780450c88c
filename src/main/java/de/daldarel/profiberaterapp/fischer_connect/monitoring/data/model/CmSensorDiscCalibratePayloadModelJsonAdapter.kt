/*
 * Reads and writes CmSensorDiscCalibratePayloadModel as a JSON object with zeroSignal, loadSignal,
 * temperature and an optional torque. fromJson collects fields in any order into nullable locals
 * and skips unknown keys. It constructs the model only after the object ends, so a missing
 * required field is reported once the whole object has been read. toJson writes all four keys in
 * declaration order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorDiscCalibratePayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscCalibratePayloadModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("zeroSignal", "loadSignal",
        "temperature", "torque")

    /**
     * Serves both zeroSignal and loadSignal; the "zeroSignal" label only feeds error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "zeroSignal")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "temperature")

    /**
     * Uses the boxed Int type so a JSON null torque is read as null instead of going through the
     * required-field path.
     */
    private val torqueAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "torque")

    override fun toString(): String = "GeneratedJsonAdapter(CmSensorDiscCalibratePayloadModel)"

    override fun fromJson(reader: JsonReader): CmSensorDiscCalibratePayloadModel {
        var zeroSignal: Int? = null
        var loadSignal: Int? = null
        var temperature: Float? = null
        var torque: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field sent as JSON null throws unexpectedNull immediately; one left
                // out throws missingProperty after the loop.
                0 -> zeroSignal = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("zeroSignal", "zeroSignal", reader)
                1 -> loadSignal = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loadSignal", "loadSignal", reader)
                2 -> temperature = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("temperature", "temperature", reader)
                // torque is the only field left null when absent or null, e.g.
                // {"zeroSignal":10,"loadSignal":250,"temperature":21.5} builds a payload with
                // torque = null.
                3 -> torque = torqueAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CmSensorDiscCalibratePayloadModel(
            zeroSignal = zeroSignal ?: throw Util.missingProperty("zeroSignal", "zeroSignal",
                reader),
            loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal",
                reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
                reader),
            torque = torque
        )
    }

    override fun toJson(writer: JsonWriter, value: CmSensorDiscCalibratePayloadModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("zeroSignal")
        intAdapter.toJson(writer, value.zeroSignal)
        writer.name("loadSignal")
        intAdapter.toJson(writer, value.loadSignal)
        writer.name("temperature")
        floatAdapter.toJson(writer, value.temperature)
        // torque is written even when null, so the output always carries four keys.
        writer.name("torque")
        torqueAdapter.toJson(writer, value.torque)
        writer.endObject()
    }
}
