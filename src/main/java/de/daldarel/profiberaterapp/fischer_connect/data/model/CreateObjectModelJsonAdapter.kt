/*
 * Reads and writes CreateObjectModel as a JSON object holding a single properties array, whose
 * elements go to the adapter Moshi resolves for PropertyModel. fromJson skips every other key and
 * fails on a null properties value. It also fails, after the object closes, if that key never
 * appeared. toJson refuses a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.io.IOException

class CreateObjectModelJsonAdapter(moshi: Moshi) : JsonAdapter<CreateObjectModel?>() {
    /**
     * With a single option, selectName returns 0 for properties and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("properties")

    private val listOfPropertyModelAdapter = moshi.adapter<List<PropertyModel>>(
        Types.newParameterizedType(
            List::class.java,
            PropertyModel::class.java
        ),
        emptySet(),
        "properties"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CreateObjectModel {
        // A duplicate properties key replaces the earlier list.
        var properties: List<PropertyModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    properties = listOfPropertyModelAdapter.fromJson(reader)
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
        return CreateObjectModel(
            properties = properties
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CreateObjectModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        listOfPropertyModelAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 39 equals the output length: 20 characters of GeneratedJsonAdapter, 2
        // parentheses and 17 of CreateObjectModel.
        return buildString(39) {
            append("GeneratedJsonAdapter")
            append('(')
            append("CreateObjectModel")
            append(')')
        }
    }
}
