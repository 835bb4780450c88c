/*
 * Converts UpdateProtocolModel to and from a JSON object with three keys: "dataTableRows", an
 * array of string-to-string objects, "poi", an optional PoiModel, and "properties", an array of
 * PropertyModel. Each key has its own adapter built from Moshi at construction, and fromJson
 * routes each recognised name to one of them by its index in options. The two list fields are
 * mandatory and non-null, while poi may be absent or null. toJson writes the three keys in the
 * same order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class UpdateProtocolModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Any>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataTableRows", "poi", "properties")

    private val listOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java,
        String::class.java, String::class.java)), emptySet(), "dataTableRows")

    /**
     * fromJson stores this adapter's result without a null check, so a JSON null for "poi" becomes
     * a null field instead of an error.
     */
    private val nullablePoiModelAdapter: JsonAdapter<PoiModel> = moshi.adapter(PoiModel::class.java,
        emptySet(), "poi")

    private val listOfPropertyModelAdapter: JsonAdapter<List<PropertyModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PropertyModel::class.java), emptySet(), "properties")

    override fun fromJson(reader: JsonReader): Any {
        var dataTableRows: List<Map<String, String>>? = null
        var poi: PoiModel? = null
        var properties: List<PropertyModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dataTableRows = this.listOfMapOfStringStringAdapter.fromJson(reader)
                    if (dataTableRows == null) {
                        throw Util.unexpectedNull("dataTableRows", "dataTableRows", reader)
                    }
                }
                1 -> poi = this.nullablePoiModelAdapter.fromJson(reader)
                2 -> {
                    properties = this.listOfPropertyModelAdapter.fromJson(reader)
                    if (properties == null) {
                        throw Util.unexpectedNull("properties", "properties", reader)
                    }
                }
            }
        }
        reader.endObject()
        // poi has no missing-property check: {"dataTableRows":[],"properties":[]} produces a model
        // with poi = null, while leaving out either list throws.
        if (dataTableRows == null) {
            throw Util.missingProperty("dataTableRows", "dataTableRows", reader)
        }
        if (properties == null) {
            throw Util.missingProperty("properties", "properties", reader)
        }
        return UpdateProtocolModel(dataTableRows = dataTableRows, poi = poi, properties =
        properties)
    }

    override fun toJson(writer: JsonWriter,
        value: Any?) {
        val model = value as UpdateProtocolModel? ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("dataTableRows")
        this.listOfMapOfStringStringAdapter.toJson(writer, model.dataTableRows)
        writer.name("poi")
        // A null poi is handed to the adapter as is; whether the "poi" key then appears in the
        // output depends on that adapter and on the writer's settings.
        this.nullablePoiModelAdapter.toJson(writer, model.poi)
        writer.name("properties")
        this.listOfPropertyModelAdapter.toJson(writer, model.properties)
        writer.endObject()
    }

    /**
     * 41 equals 21 prefix characters, 19 for the type name and 1 for the parenthesis.
     */
    public override fun toString(): String = StringBuilder(41).apply {
        append("GeneratedJsonAdapter(")
        append("UpdateProtocolModel")
        append(')')
    }.toString()
}
