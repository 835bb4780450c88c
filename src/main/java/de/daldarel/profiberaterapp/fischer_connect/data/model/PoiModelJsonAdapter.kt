/*
 * Converts PoiModel to and from a JSON object with numeric "x" and "y" fields, and one shared
 * Moshi Double adapter handles both. Each field is held in a nullable local, and the model is
 * built only after endObject. Key order therefore does not matter, but both keys must be present.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [PoiModel].
 */
internal class PoiModelJsonAdapter(moshi: Moshi) : JsonAdapter<PoiModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "x")

    override fun toString(): String = "GeneratedJsonAdapter(${"PoiModel"})"

    override fun fromJson(reader: JsonReader): PoiModel {
        var x: Double? = null
        var y: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "x", 1 for "y" and -1 for names not in options, following
            // the order passed to Options.of.
            when (reader.selectName(options)) {
                0 -> x = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
                        reader)
                1 -> y = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key given as null has already failed above, so a null local here means the key never
        // appeared; for example, {"x":1.5} throws for y.
        return PoiModel(
                x = x ?: throw Util.missingProperty("x", "x", reader),
                y = y ?: throw Util.missingProperty("y", "y", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PoiModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value.y)
        writer.endObject()
    }
}
