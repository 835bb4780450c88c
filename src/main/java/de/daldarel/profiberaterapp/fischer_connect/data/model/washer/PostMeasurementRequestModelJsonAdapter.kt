/*
 * Converts PostMeasurementRequestModel to and from a JSON object with the keys notes, signal and
 * temperature, using Moshi's JsonReader and JsonWriter. fromJson matches each key against the
 * precomputed options and hands the value to a shared per-type adapter. It collects the results in
 * local nullable variables before building the model, so keys may arrive in any order. signal and
 * temperature must be present and non-null ints, while notes may be absent or null. toJson writes
 * the three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostMeasurementRequestModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostMeasurementRequestModel>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is notes, 1 is signal and 2 is
     * temperature. Reordering one without the other swaps the fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("notes", "signal", "temperature")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "notes")

    /**
     * A primitive int adapter, reused for temperature as well as signal.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "signal")

    override fun fromJson(reader: JsonReader): PostMeasurementRequestModel {

        // These start as null, so a required value that is still null after the loop means its key
        // never appeared.
        var notes: String? = null
        var signal: Int? = null
        var temperature: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, and such pairs are skipped
            // so extra fields do not fail parsing. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {

                0 -> notes = nullableStringAdapter.fromJson(reader)
                1 -> signal = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signal", "signal", reader)

                2 -> temperature = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("temperature", "temperature", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A missing signal or temperature throws here via Util.missingProperty, while a missing
        // notes simply stays null.
        return PostMeasurementRequestModel(
            notes = notes,
            signal = signal ?: throw Util.missingProperty("signal", "signal", reader),
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PostMeasurementRequestModel?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)

        writer.name("signal")
        intAdapter.toJson(writer, value_.signal)

        writer.name("temperature")
        intAdapter.toJson(writer, value_.temperature)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostMeasurementRequestModel)"
    }
}
