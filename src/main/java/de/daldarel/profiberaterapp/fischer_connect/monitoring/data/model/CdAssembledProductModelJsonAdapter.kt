/*
 * Reads and writes CdAssembledProductModel as a JSON object whose keys are in any order on input
 * and in a fixed order on output. Values are collected in local nullable slots while the object is
 * scanned. The model is built once the object is closed, which rejects a missing or null name,
 * fischer or productPictureUrl, while articleNumber may be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CdAssembledProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdAssembledProductModel>() {

    /**
     * The index selectName returns for each name here must match the branches 0 to 3 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "name", "articleNumber", "fischer", "productPictureUrl"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "articleNumber")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "fischer")

    override fun fromJson(reader: JsonReader): CdAssembledProductModel {
        var name: String? = null
        var articleNumber: String? = null
        var fischer: Boolean? = null
        var productPictureUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                // No null check here, so both "articleNumber": null and a missing key give null.
                1 -> articleNumber = nullableStringAdapter.fromJson(reader)
                2 -> fischer = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fischer", "fischer", reader)
                3 -> productPictureUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productPictureUrl", "productPictureUrl", reader)
                -1 -> {
                    // Unknown keys are skipped with their values so that extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A slot still null here means the key never appeared; for example
        // {"name":"x","fischer":true} throws missingProperty for productPictureUrl.
        return CdAssembledProductModel(
            name = name ?: throw Util.missingProperty(
                "name",
                "name",
                reader
            ),
            articleNumber = articleNumber,
            fischer = fischer ?: throw Util.missingProperty(
                "fischer",
                "fischer",
                reader
            ),
            productPictureUrl = productPictureUrl ?: throw Util.missingProperty(
                "productPictureUrl",
                "productPictureUrl",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: CdAssembledProductModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        // The key is written even for a null articleNumber, and the writer's serializeNulls
        // setting decides whether it is kept.
        writer.name("articleNumber"); nullableStringAdapter.toJson(writer, value.articleNumber)
        writer.name("fischer"); booleanAdapter.toJson(writer, value.fischer)
        writer.name("productPictureUrl"); stringAdapter.toJson(writer, value.productPictureUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CdAssembledProductModel)"
}
