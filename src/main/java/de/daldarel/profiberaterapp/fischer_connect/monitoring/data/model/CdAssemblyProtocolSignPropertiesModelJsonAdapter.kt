/*
 * Converts a CdAssemblyProtocolSignPropertiesModel to and from a JSON object with one "properties"
 * array. The array's elements are handed to Moshi's list adapter for DocumentPropertyModel.
 * fromJson ignores other keys and requires "properties" to be present and not null; toJson writes
 * only that key.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

/**
 * Moshi [JsonAdapter] for [CdAssemblyProtocolSignPropertiesModel].
 */
class CdAssemblyProtocolSignPropertiesModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdAssemblyProtocolSignPropertiesModel>() {

    /**
     * The parameterized List type is needed because the element type is erased at runtime.
     */
    private val listOfPropertyAdapter: JsonAdapter<List<DocumentPropertyModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DocumentPropertyModel::class.java),
            emptySet(),
            "properties"
        )

    override fun fromJson(reader: JsonReader): CdAssemblyProtocolSignPropertiesModel {
        var properties: List<DocumentPropertyModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "properties"; any other key gives -1.
            when (reader.selectName(OPTIONS)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws at once, naming the key and the reader path.
                0 -> properties = listOfPropertyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("properties", "properties", reader)
            }
        }
        reader.endObject()

        // An object with no "properties" key, such as {}, is fully read and then throws here.
        return CdAssemblyProtocolSignPropertiesModel(
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader)
        )
    }

    /**
     * A null model is refused; callers needing null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CdAssemblyProtocolSignPropertiesModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        listOfPropertyAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CdAssemblyProtocolSignPropertiesModel)"

    private companion object {
        val OPTIONS: JsonReader.Options = JsonReader.Options.of("properties")
    }
}
