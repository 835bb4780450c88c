/*
 * Reads and writes CdFirestopCreateDocumentPayloadModel as a JSON object with four keys, handing
 * each value to an adapter resolved once from Moshi at construction. fromJson accepts the keys in
 * any order and stores each decoded value in a local. It builds the model only after endObject, so
 * installed, properties and productIds must appear with non-null values, while planLocation may be
 * absent or null. toJson writes the four keys in a fixed order through the same adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

public class CdFirestopCreateDocumentPayloadModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdFirestopCreateDocumentPayloadModel>() {
    /**
     * selectName returns the position in this list, so installed is 0 through planLocation at 3,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installed", "properties",
            "productIds", "planLocation")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "installed")

    /**
     * The parameterized List type makes Moshi supply a collection adapter that decodes each
     * element with the DocumentPropertyModel adapter.
     */
    private val listOfDocumentPropertyModelAdapter:
            JsonAdapter<List<DocumentPropertyModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DocumentPropertyModel::class.java),
            emptySet(), "properties")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "productIds")

    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> =
            moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "planLocation")

    /**
     * 58 is 21 prefix characters plus 36 for the class name plus 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(58) {
            append("GeneratedJsonAdapter(").append("CdFirestopCreateDocumentPayloadModel").append(')')
            }

    public override fun fromJson(reader: JsonReader): CdFirestopCreateDocumentPayloadModel {
        var installed: Boolean? = null
        var properties: List<DocumentPropertyModel>? = null
        var productIds: List<String>? = null
        var planLocation: CmcdPlanLocationModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    installed = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("installed", "installed", reader)
                }
                1 -> {
                    properties = listOfDocumentPropertyModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("properties", "properties", reader)
                }
                2 -> {
                    productIds = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("productIds", "productIds", reader)
                }
                // There is no null check here, so an explicit JSON null leaves planLocation null,
                // the same result as omitting the key.
                3 -> {
                    planLocation = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys are ignored unless the reader is set to fail on unknown names.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CdFirestopCreateDocumentPayloadModel(
            installed = installed ?: throw Util.missingProperty("installed", "installed", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            productIds = productIds ?: throw Util.missingProperty("productIds", "productIds", reader),
            planLocation = planLocation
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdFirestopCreateDocumentPayloadModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installed")
        booleanAdapter.toJson(writer, value_.installed)
        writer.name("properties")
        listOfDocumentPropertyModelAdapter.toJson(writer, value_.properties)
        writer.name("productIds")
        listOfStringAdapter.toJson(writer, value_.productIds)
        // With a writer that does not serialize nulls, a null planLocation drops this name as
        // well, leaving the key out of the output.
        writer.name("planLocation")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value_.planLocation)
        writer.endObject()
    }
}
