/*
 * Converts SensorPropertyModel.DropDownProperty to and from a JSON object with the keys label,
 * value, optional and enums, using Moshi. Both directions share the adapters built once from the
 * given Moshi instance. fromJson scans the object key by key into nullable locals and builds the
 * model only after endObject, so required fields are checked once the whole object is read. toJson
 * always writes the four keys in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SensorPropertyModel_DropDownPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorPropertyModel.DropDownProperty>() {
    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson
     * depend on this order; reordering names without the branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "optional",
            "enums")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "optional")

    private val nullableListOfEnumPropertyAdapter: JsonAdapter<List<SensorPropertyModel.EnumProperty>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SensorPropertyModel.EnumProperty::class.java), emptySet(), "enums")

    /**
     * The initial capacity is the exact length of the result: 21 + 36 + 1 = 58 characters.
     */
    override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("SensorPropertyModel.DropDownProperty").append(')')
        }

    override fun fromJson(reader: JsonReader): SensorPropertyModel.DropDownProperty {
        var label: String? = null
        var value_: String? = null
        var optional: Boolean? = null
        var enums: List<SensorPropertyModel.EnumProperty>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for label fails here at once; a label that never appears
                // fails later, at the constructor call.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
                1 -> value_ = nullableStringAdapter.fromJson(reader)
                2 -> optional = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("optional", "optional", reader)
                // Each element of the array is read by the adapter Moshi supplies for List of
                // EnumProperty; a JSON null leaves enums null.
                3 -> enums = nullableListOfEnumPropertyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, because each branch overwrites its local. Example:
        // {"label":"Mode","optional":false} builds a model with value and enums null, while
        // dropping "optional" from it throws missingProperty.
        return SensorPropertyModel.DropDownProperty(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_,
            optional = optional ?: throw Util.missingProperty("optional", "optional", reader),
            enums = enums
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.DropDownProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        // Moshi's JsonWriter drops a name whose value is null unless serializeNulls is enabled, so
        // a null value or enums may leave its key out of the output.
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("optional")
        booleanAdapter.toJson(writer, value_.optional)
        writer.name("enums")
        nullableListOfEnumPropertyAdapter.toJson(writer, value_.enums)
        writer.endObject()
    }
}
