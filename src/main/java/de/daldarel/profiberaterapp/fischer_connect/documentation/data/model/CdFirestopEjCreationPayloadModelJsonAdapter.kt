/*
 * Reads and writes CdFirestopEjCreationPayloadModel as a JSON object holding two arrays,
 * properties and productIds, using list adapters looked up once from Moshi. fromJson accepts keys
 * in any order and skips unknown ones. It requires both arrays to be present and non-null, while
 * empty arrays pass. toJson writes properties first, then productIds.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

class CdFirestopEjCreationPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopEjCreationPayloadModel>() {
    /**
     * Index 0 is properties and index 1 is productIds, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "properties",
        "productIds",
    )

    /**
     * newParameterizedType describes List<DocumentPropertyModel>, so Moshi supplies a collection
     * adapter that hands each element to the DocumentPropertyModel adapter.
     */
    private val listOfDocumentPropertyModelAdapter: JsonAdapter<List<DocumentPropertyModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DocumentPropertyModel::class.java,
            ),
            emptySet(),
            "properties",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "productIds",
    )

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(")
        append("CdFirestopEjCreationPayloadModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopEjCreationPayloadModel {
        var properties: List<DocumentPropertyModel>? = null
        var productIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the array fails at once; the contents are parsed element by
                // element by the list adapter.
                0 -> properties = listOfDocumentPropertyModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "properties",
                        "properties",
                        reader,
                    )

                1 -> productIds = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "productIds",
                        "productIds",
                        reader,
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key is caught here, after the object is closed; if both keys are absent,
        // properties is the one reported.
        if (properties == null) throw Util.missingProperty("properties", "properties", reader)
        if (productIds == null) throw Util.missingProperty("productIds", "productIds", reader)
        return CdFirestopEjCreationPayloadModel(
            properties = properties,
            productIds = productIds,
        )
    }

    /**
     * A null payload is rejected; wrap with nullSafe() to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopEjCreationPayloadModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        listOfDocumentPropertyModelAdapter.toJson(writer, value_.properties)
        writer.name("productIds")
        listOfStringAdapter.toJson(writer, value_.productIds)
        writer.endObject()
    }
}
