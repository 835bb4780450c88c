/*
 * Reads and writes SensorPropertyModel.EnumProperty as a JSON object with label, value, unit and
 * hint through Moshi. Only label is required; the other three keys share one nullable String
 * adapter and may be absent or null. fromJson collects values into locals while scanning and
 * checks label only after endObject, and toJson emits the keys in the fixed order label, value,
 * unit, hint.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorPropertyModel_EnumPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorPropertyModel.EnumProperty>() {
    /**
     * A name's index here is the when branch taken in fromJson; -1 means a key outside this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "unit", "hint")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    /**
     * 21 + 32 + 1 = 54, the exact length of the built string.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("SensorPropertyModel.EnumProperty").append(')')
        }

    override fun fromJson(reader: JsonReader): SensorPropertyModel.EnumProperty {
        var label: String? = null
        var value_: String? = null
        var unit: String? = null
        var hint: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for label throws unexpectedNull here; an absent label is caught at
                // construction.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
                1 -> value_ = nullableStringAdapter.fromJson(reader)
                2 -> unit = nullableStringAdapter.fromJson(reader)
                3 -> hint = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, so an unknown key holding an object or
                    // array is passed over without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"label":"Low","unit":"mm","color":"red"} yields value and hint null, unit
        // "mm", and color is ignored.
        return SensorPropertyModel.EnumProperty(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_,
            unit = unit,
            hint = hint
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.EnumProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("unit")
        // Null unit or hint values lose their key in the output unless the writer serializes
        // nulls.
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("hint")
        nullableStringAdapter.toJson(writer, value_.hint)
        writer.endObject()
    }
}
