/*
 * Maps SensorPropertyModel.NumberProperty to and from a JSON object with label, value and optional
 * via Moshi. value travels as a nullable String in both directions, so this adapter does not parse
 * it as a number. label and optional are required: fromJson throws unexpectedNull when either is
 * JSON null and missingProperty when either is still unset after the object has been read.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorPropertyModel_NumberPropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorPropertyModel.NumberProperty>() {
    /**
     * The when in fromJson uses these positions: 0 label, 1 value, 2 optional.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value", "optional")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "value")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "optional")

    /**
     * 21 + 34 + 1 = 56 characters, the exact result length.
     */
    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("SensorPropertyModel.NumberProperty").append(')')
        }

    override fun fromJson(reader: JsonReader): SensorPropertyModel.NumberProperty {
        var label: String? = null
        var value_: String? = null
        var optional: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
                // Moshi's String adapter reads with nextString, which also accepts a numeric token
                // and returns its text, so {"value":12.5} stores "12.5".
                1 -> value_ = nullableStringAdapter.fromJson(reader)
                2 -> optional = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("optional", "optional", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed name and value together so the loop stays aligned
                    // on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // label is checked before optional, so an object missing both reports label. Example:
        // {"label":"Depth","optional":true} gives value null.
        return SensorPropertyModel.NumberProperty(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_,
            optional = optional ?: throw Util.missingProperty("optional", "optional", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorPropertyModel.NumberProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        // value is written as a JSON string, so a number read as 12.5 comes back out as "12.5".
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("optional")
        booleanAdapter.toJson(writer, value_.optional)
        writer.endObject()
    }
}
