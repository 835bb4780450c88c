/*
 * Converts DocumentPropertyModel to and from a JSON object with two required string keys, id and
 * value, both handled by one String adapter from the given Moshi instance. Reading fails as soon
 * as either key holds an explicit null, and fails on a missing key once the whole object has been
 * read. Any other keys are skipped. Writing emits both keys in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DocumentPropertyModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DocumentPropertyModel>() {

    /**
     * selectName returns 0 for id, 1 for value and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("DocumentPropertyModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): DocumentPropertyModel {
        var id: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id",
                        reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__",
                        "value", reader)
            }
        }
        reader.endObject()
        // Absence is checked only here, after endObject; if a key repeats, the later value has
        // already overwritten the earlier one.
        return DocumentPropertyModel(
            id = id ?: throw missingProperty("id", "id", reader),
            value = value ?: throw missingProperty("value__", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DocumentPropertyModel?) {
        // Only non-null values are accepted; a nullable target needs the nullSafe wrapper named in
        // the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
