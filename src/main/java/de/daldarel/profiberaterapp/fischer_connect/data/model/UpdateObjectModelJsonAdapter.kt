/*
 * Reads and writes UpdateObjectModel as a JSON object whose only recognised key is "properties",
 * handing the array to a List<PropertyModel> adapter obtained from Moshi through
 * Types.newParameterizedType. fromJson skips any other key, so {"properties":[],"extra":1} yields
 * a model with an empty list, while a missing or null "properties" throws. toJson always emits
 * that single key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class UpdateObjectModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    private val options: JsonReader.Options = JsonReader.Options.of("properties")

    private val listOfPropertyModelAdapter: JsonAdapter<List<PropertyModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PropertyModel::class.java), emptySet(), "properties")

    override fun fromJson(reader: JsonReader): Any {
        var properties: List<PropertyModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "properties" and -1 for any other name; on -1 both the name
            // and its whole value, nested or not, are skipped so the reader stays aligned on the
            // next key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    properties = this.listOfPropertyModelAdapter.fromJson(reader)
                    if (properties == null) {
                        throw Util.unexpectedNull("properties", "properties", reader)
                    }
                }
            }
        }
        reader.endObject()
        if (properties == null) {
            throw Util.missingProperty("properties", "properties", reader)
        }
        return UpdateObjectModel(properties = properties)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        val model = value as UpdateObjectModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("properties")
        this.listOfPropertyModelAdapter.toJson(writer, model.properties)
        writer.endObject()
    }

    public override fun toString(): String = StringBuilder(39).apply {
        append("GeneratedJsonAdapter(")
        append("UpdateObjectModel")
        append(')')
    }.toString()
}
