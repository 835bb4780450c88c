/*
 * Converts IdLabelParameterModel to and from a JSON object with the two string keys "id" and
 * "label". One options table and one string adapter serve both directions: fromJson matches each
 * key against the table, fills local slots and then builds the model, while toJson writes the same
 * two keys in table order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdLabelParameterModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdLabelParameterModel>() {
    /**
     * Index order matters: selectName returns 0 for "id" and 1 for "label", and the when branches
     * below rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("id", "label")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    override fun fromJson(reader: JsonReader): IdLabelParameterModel {
        var id: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, and a repeated key simply overwrites the
                // earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> label = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("label", "label", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after the whole object is consumed, so {"label":"x"} fails on id
        // even though label was read.
        return IdLabelParameterModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IdLabelParameterModel?) {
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

    override fun toString(): String {
        return buildString ( capacity = 43 ) {
            append("GeneratedJsonAdapter(IdLabelParameterModel)")
        }
    }
}
