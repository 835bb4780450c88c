/*
 * Reads and writes HeartbeatIntervalModel as a JSON object whose five keys are all required and
 * non-null. fromJson fills local variables from recognised keys and ignores unknown ones. It
 * builds the model after the object ends and throws if any of the five keys never appeared. toJson
 * writes the keys in a fixed order, using one string adapter for the four text fields and a
 * primitive boolean adapter for default.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeartbeatIntervalModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HeartbeatIntervalModel>() {
    /**
     * Positions 0 to 4 here match the when branches in fromJson; reordering one requires
     * reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interval", "label", "unit", "hint", "default")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "interval")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "default")

    /**
     * Capacity 44 matches the output: a 21-character prefix, a 22-character model name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HeartbeatIntervalModel").append(')')
    }

    override fun fromJson(reader: JsonReader): HeartbeatIntervalModel {
        reader.beginObject()
        var interval: String? = null
        var label: String? = null
        var unit: String? = null
        var hint: String? = null
        var default: Boolean? = null
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values, and a repeated key keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> interval = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                2 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
                3 -> hint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hint", "hint", reader)
                4 -> default = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that appeared with null has already thrown inside the loop, so any throw here
        // means the key was absent.
        return HeartbeatIntervalModel(
            interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            hint = hint ?: throw Util.missingProperty("hint", "hint", reader),
            default = default ?: throw Util.missingProperty("default", "default", reader),
        )
    }

    /**
     * A null value throws; wrap this adapter with nullSafe() to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value: HeartbeatIntervalModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval")
        stringAdapter.toJson(writer, value.interval)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("hint")
        stringAdapter.toJson(writer, value.hint)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.endObject()
    }
}
