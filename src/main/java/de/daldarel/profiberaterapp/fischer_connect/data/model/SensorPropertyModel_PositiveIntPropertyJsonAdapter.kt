/*
 * Converts SensorPropertyModel.PositiveIntProperty to and from JSON through Moshi with the same
 * three keys and rules as the NumberProperty adapter: label and optional are required, value is an
 * optional String. fromJson gathers fields while scanning, skips unknown keys and validates the
 * required ones after endObject. toJson writes label, value and optional in that fixed order and
 * rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorPropertyModel_PositiveIntPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorPropertyModel.PositiveIntProperty>() {
    /**
     * Positions 0, 1 and 2 match the when branches for label, value and optional.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "optional")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "optional")

    /**
     * 21 + 39 + 1 = 61 characters, the exact result length.
     */
    override fun toString(): String = buildString(61) {
            append("GeneratedJsonAdapter(").append("SensorPropertyModel.PositiveIntProperty")
                    .append(')')
        }

    override fun fromJson(reader: JsonReader): SensorPropertyModel.PositiveIntProperty {
        var label: String? = null
        var value_: String? = null
        var optional: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
                // The text is stored as read; a numeric token such as 5 arrives as "5", and its
                // sign or form is not examined in this adapter.
                1 -> value_ = nullableStringAdapter.fromJson(reader)
                2 -> optional = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("optional", "optional", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value. Example: {"value":"5"} throws missingProperty for
        // label, since that argument is evaluated first.
        return SensorPropertyModel.PositiveIntProperty(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_,
            optional = optional ?: throw Util.missingProperty("optional", "optional", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.PositiveIntProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        // With serializeNulls off, a null value drops the "value" key from the output entirely.
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("optional")
        booleanAdapter.toJson(writer, value_.optional)
        writer.endObject()
    }
}
