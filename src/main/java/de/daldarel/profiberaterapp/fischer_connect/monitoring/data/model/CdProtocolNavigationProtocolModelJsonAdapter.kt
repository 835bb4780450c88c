/*
 * Converts CdProtocolNavigationProtocolModel to and from JSON with a required string kind and an
 * optional string list articleNumbers. fromJson skips unknown keys and requires kind to be present
 * and non-null. articleNumbers is left null whether its key is absent or set to JSON null. toJson
 * writes kind first and then articleNumbers, passing a null list on to the list adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CdProtocolNavigationProtocolModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdProtocolNavigationProtocolModel>() {
    /**
     * Index 0 maps to kind and index 1 maps to articleNumbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "articleNumbers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "kind")

    /**
     * The nullable type lets a null list be read or written without an unexpectedNull check.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "articleNumbers")

    /**
     * The capacity 55 equals the 21-character prefix, the 33-character model name and ")".
     */
    public override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter").append('(').append("CdProtocolNavigationProtocolModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CdProtocolNavigationProtocolModel {
        var kind: String? = null
        var articleNumbers: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind",
                            "kind", reader)
                }
                // There is no null check, so {"kind":"k","articleNumbers":null} and {"kind":"k"}
                // both yield a null list.
                1 -> articleNumbers = nullableListOfStringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // Only kind can cause a missing-property error here.
        return CdProtocolNavigationProtocolModel(
            kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
            articleNumbers = articleNumbers
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdProtocolNavigationProtocolModel?) {
        // nullSafe() is the way to accept a null model.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)

        writer.name("articleNumbers")
        nullableListOfStringAdapter.toJson(writer, value_.articleNumbers)

        writer.endObject()
    }
}
