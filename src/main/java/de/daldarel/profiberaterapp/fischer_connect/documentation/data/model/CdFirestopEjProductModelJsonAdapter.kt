/*
 * Converts CdFirestopEjProductModel to and from a JSON object with four required, non-null string
 * keys: id, name, pictureUrl and articleNumber. A single string adapter from Moshi serves all four
 * fields. fromJson fills one nullable local per key and builds the model only after the object
 * closes, while toJson writes the keys back in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for CdFirestopEjProductModel.
 */
class CdFirestopEjProductModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopEjProductModel>() {

    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must keep this order, and adding a key means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "pictureUrl",
        "articleNumber"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * The capacity of 46 is the exact result length: 21 for the prefix with its parenthesis, 24
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CdFirestopEjProductModel").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CdFirestopEjProductModel {
        var id: String? = null
        var name: String? = null
        var pictureUrl: String? = null
        var articleNumber: String? = null
        reader.beginObject()
        // If a key appears twice, its last value wins. A JSON null for a known key fails at once
        // with a JsonDataException instead of reaching the missing check.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> pictureUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pictureUrl", "pictureUrl", reader)
                3 -> articleNumber = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("articleNumber", "articleNumber", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so they are lost on a
                    // round trip through toJson.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CdFirestopEjProductModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            pictureUrl = pictureUrl ?: throw Util.missingProperty("pictureUrl", "pictureUrl", reader),
            articleNumber = articleNumber ?: throw Util.missingProperty("articleNumber", "articleNumber", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopEjProductModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("pictureUrl")
        stringAdapter.toJson(writer, value_.pictureUrl)
        writer.name("articleNumber")
        stringAdapter.toJson(writer, value_.articleNumber)
        writer.endObject()
    }
}
