/*
 * Reads and writes CmSensorDiscMeasurementPayloadModel as a JSON object with the keys signal,
 * temperature and notes, using int, float and string adapters fetched from Moshi at construction.
 * fromJson collects values into nullable locals in any key order, skips unknown keys and builds
 * the model after the object closes. signal and temperature are required, while notes may be null
 * or absent. toJson writes the three names in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated JsonAdapter for [CmSensorDiscMeasurementPayloadModel]. */
class CmSensorDiscMeasurementPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscMeasurementPayloadModel>() {
    /**
     * Index order here drives the when branches below: signal is 0, temperature 1, notes 2.
     */
    private val options =
        JsonReader.Options.of(
            "signal",
            "temperature",
            "notes",
        )

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "signal")
    private val floatAdapter = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "temperature")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "notes")

    override fun toString(): String =
        buildString(57) {
            append("GeneratedJsonAdapter(").append(CmSensorDiscMeasurementPayloadModel::class.java.simpleName).append(')')
        }

    override fun fromJson(reader: JsonReader): CmSensorDiscMeasurementPayloadModel {
        // A local still null after the loop means its key was absent; for example,
        // {"temperature":21.5} leaves signal null and fails with missingProperty for signal.
        var signal: Int? = null
        var temperature: Float? = null
        var notes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    signal =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("signal", "signal", reader)
                1 ->
                    temperature =
                        floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("temperature", "temperature", reader)
                // Only notes skips the null check, so a JSON null here stays null.
                2 -> notes = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CmSensorDiscMeasurementPayloadModel(
            signal = signal ?: throw Util.missingProperty("signal", "signal", reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
            notes = notes,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CmSensorDiscMeasurementPayloadModel?,
    ) {
        // Null models are rejected here; wrap this adapter with nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signal")
        intAdapter.toJson(writer, value_.signal)
        writer.name("temperature")
        floatAdapter.toJson(writer, value_.temperature)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }
}
