/*
 * Converts CmSensorDiscTarePayloadModel to and from JSON with Moshi. fromJson reads loadSignal as
 * an int and temperature as a float, both required and non-null. torque is an optional int that is
 * null when absent or sent as null. Keys not listed in options are skipped, and a repeated key
 * keeps its last value. toJson writes the three keys in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmSensorDiscTarePayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorDiscTarePayloadModel>() {
    /**
     * loadSignal, temperature and torque are indices 0, 1 and 2, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loadSignal", "temperature", "torque")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "loadSignal")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "temperature")

    /**
     * Boxed Int so that torque can carry null, unlike intAdapter, which serves loadSignal.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "torque")

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(CmSensorDiscTarePayloadModel)"

    override fun fromJson(reader: JsonReader): CmSensorDiscTarePayloadModel {
        var loadSignal: Int? = null
        var temperature: Float? = null
        var torque: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for loadSignal throws here rather than being stored.
                0 ->
                    loadSignal =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "loadSignal",
                            "loadSignal",
                            reader,
                        )

                1 ->
                    temperature =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "temperature",
                            "temperature",
                            reader,
                        )

                // torque has no required check, so a missing key or a null leaves it null.
                2 -> torque = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the checks run, so {"loadSignal":3} reads fully and then
        // throws missingProperty for temperature.
        reader.endObject()
        return CmSensorDiscTarePayloadModel(
            loadSignal = loadSignal ?: throw Util.missingProperty("loadSignal", "loadSignal", reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
            torque = torque,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CmSensorDiscTarePayloadModel?,
    ) {
        // A null payload is refused; nullSafe is needed to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loadSignal")
        intAdapter.toJson(writer, value_.loadSignal)
        writer.name("temperature")
        floatAdapter.toJson(writer, value_.temperature)
        writer.name("torque")
        nullableIntAdapter.toJson(writer, value_.torque)
        writer.endObject()
    }
}
