/*
 * Converts PropertyModel to and from a JSON object with the string keys "id" and "value", and one
 * Moshi String adapter handles both. Reading collects the two keys in any order, skips unknown
 * ones and builds the model after the object ends. Writing emits id and then value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [PropertyModel].
 */
internal class PropertyModelJsonAdapter(moshi: Moshi) : JsonAdapter<PropertyModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun toString(): String = "GeneratedJsonAdapter(${"PropertyModel"})"

    override fun fromJson(reader: JsonReader): PropertyModel {
        var id: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // The error reports the property as value__ with the JSON name value, unlike the
                // plain names used for id.
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PropertyModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * The parameter named value is the whole model, so value.value is its value property.
     */
    override fun toJson(writer: JsonWriter, value: PropertyModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
