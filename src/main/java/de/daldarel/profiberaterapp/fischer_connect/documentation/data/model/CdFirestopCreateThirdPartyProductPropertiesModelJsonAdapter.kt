/*
 * Converts between CdFirestopCreateThirdPartyProductPropertiesModel and a JSON object holding a
 * single "properties" array. Reading matches keys against a prebuilt options table and hands the
 * array to a list adapter obtained once from the Moshi instance at construction. The model is
 * built only after the whole object has been consumed. Writing sends the same single key back
 * through that list adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

/**
 * Explicit [JsonAdapter] for [CdFirestopCreateThirdPartyProductPropertiesModel].
 */
public class CdFirestopCreateThirdPartyProductPropertiesModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopCreateThirdPartyProductPropertiesModel>() {

    /**
     * selectName returns index 0 for "properties" and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("properties")

    private val listOfDocumentPropertyModelAdapter: JsonAdapter<List<DocumentPropertyModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DocumentPropertyModel::class.java,
            ),
            emptySet(),
            "properties",
        )

    /**
     * Yields "GeneratedJsonAdapter(CdFirestopCreateThirdPartyProductPropertiesModel)", which is 70
     * characters and so equals the builder capacity.
     */
    public override fun toString(): String =
        buildString(capacity = 70) { append("GeneratedJsonAdapter(") }
            .plus("CdFirestopCreateThirdPartyProductPropertiesModel)")

    override fun fromJson(reader: JsonReader): CdFirestopCreateThirdPartyProductPropertiesModel {
        var properties: List<DocumentPropertyModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    properties = listOfDocumentPropertyModelAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with a JsonDataException, while a
                    // repeated key simply overwrites the earlier list.
                    properties ?: throw Util.unexpectedNull("properties", "properties", reader)
                }
                -1 -> { reader.skipName(); reader.skipValue() }
                else -> { }
            }
        }
        reader.endObject()

        // A missing key is detected only here, after endObject, and raises missingProperty instead
        // of unexpectedNull.
        return CdFirestopCreateThirdPartyProductPropertiesModel(
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopCreateThirdPartyProductPropertiesModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        listOfDocumentPropertyModelAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }
}
