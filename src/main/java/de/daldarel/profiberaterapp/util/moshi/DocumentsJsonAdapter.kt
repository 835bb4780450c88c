/*
 * Converts Documents to and from a JSON object with the keys AdditionalDocuments and Approvals.
 * One shared Moshi adapter for List<Document> handles both fields. fromJson matches each name
 * against a prebuilt options table and fills the field for that name. toJson writes the two names
 * in a fixed order.
 */
package de.daldarel.profiberaterapp.util.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.catalog.model.Document

class DocumentsJsonAdapter(moshi: Moshi) : JsonAdapter<Documents>() {

    /**
     * The index order must match the when branches in fromJson, where 0 is AdditionalDocuments and
     * 1 is Approvals.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "AdditionalDocuments",
            "Approvals"
        )
    /**
     * Both fields share this adapter because they have the same type. The last argument only names
     * the field in Moshi's error messages.
     */
    private val nullableListOfDocumentAdapter: JsonAdapter<List<Document>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Document::class.java),
            emptySet(),
            "additionalDocuments"
        )

    override fun fromJson(reader: JsonReader): Documents {
        reader.beginObject()
        var additionalDocuments: List<Document>? = null
        var approvals: List<Document>? = null
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier list, and -1 marks an unknown key
            // that is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    additionalDocuments = nullableListOfDocumentAdapter.fromJson(reader)
                }
                1 -> {
                    approvals = nullableListOfDocumentAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared leave their list null, so {} yields Documents(null, null).
        return Documents(additionalDocuments, approvals)
    }

    override fun toJson(writer: JsonWriter, value_: Documents?) {
        // A null Documents is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("AdditionalDocuments")
        nullableListOfDocumentAdapter.toJson(writer, value_.additionalDocuments)
        writer.name("Approvals")
        nullableListOfDocumentAdapter.toJson(writer, value_.approvals)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("Documents")
        append(')')
    }
}
