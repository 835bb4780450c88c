/*
 * Reads and writes CdProtocolNavigationParameterModel as a JSON object with two required string
 * keys, id and label, through one shared string adapter from Moshi. fromJson matches each key
 * against the options table, skips unknown keys, and checks for missing values only after the
 * object ends. toJson writes id and then label.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CdProtocolNavigationParameterModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdProtocolNavigationParameterModel>() {
    /**
     * Index 0 is id and index 1 is label, which must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * The capacity 56 equals 21 characters of prefix, 34 for the model name and 1 for ")".
     */
    public override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter").append('(').append("CdProtocolNavigationParameterModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CdProtocolNavigationParameterModel {
        var id: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped along with the unknown name, so the loop stays aligned
                    // on the next key.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here, while a repeated id keeps the last value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // For example, {"id":"x"} reaches this point with label still null and throws a
        // missing-property error.
        return CdProtocolNavigationParameterModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdProtocolNavigationParameterModel?) {
        // A null model is refused; nullSafe() wrapping handles null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("label")
        stringAdapter.toJson(writer, value_.label)

        writer.endObject()
    }
}
