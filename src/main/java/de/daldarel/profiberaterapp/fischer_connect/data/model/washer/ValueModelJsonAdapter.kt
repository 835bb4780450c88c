/*
 * Serialises ValueModel as a JSON object with timestamp, percent and temperature, all of which are
 * required. fromJson reads the keys in any order into nullable locals, skips unknown ones, and
 * fails if any of the three is null or missing. toJson always writes all three in declaration
 * order. Two primitive adapters cover the types, with the double one shared by percent and
 * temperature.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValueModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValueModel>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("timestamp", "percent", "temperature")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")

    /**
     * Created under the "percent" name but also used for temperature, since both are Double.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "percent")

    override fun fromJson(reader: JsonReader): ValueModel {

        var timestamp: Long? = null
        var percent: Double? = null
        var temperature: Double? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // A timestamp whose value is JSON null throws here instead of reaching the
                // non-null Long field.
                0 -> timestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)

                1 -> percent = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("percent", "percent", reader)

                2 -> temperature = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("temperature", "temperature", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: {"timestamp":1,"percent":0.5} ends the loop with temperature still null, so
        // this throws missingProperty for temperature.
        return ValueModel(
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            percent = percent ?: throw Util.missingProperty("percent", "percent", reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValueModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)

        writer.name("percent")
        doubleAdapter.toJson(writer, value_.percent)

        writer.name("temperature")
        doubleAdapter.toJson(writer, value_.temperature)

        writer.endObject()
    }

    /**
     * This is the label shown when the adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ValueModel)"
    }
}
