/*
 * Converts CdDuplicateFirestopDocumentResponseModel to and from a JSON object whose only key,
 * documentIds, holds a string array. fromJson matches each key against options by index and hands
 * the array to a list adapter fetched from Moshi at construction. Unknown keys are skipped. toJson
 * writes the single key back.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdDuplicateFirestopDocumentResponseModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdDuplicateFirestopDocumentResponseModel>() {
    /**
     * selectName returns 0 for documentIds and -1 for any other key; the when branches below
     * depend on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("documentIds")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "documentIds"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "CdDuplicateFirestopDocumentResponseModel" + ")"

    override fun fromJson(reader: JsonReader): CdDuplicateFirestopDocumentResponseModel {
        // Stays null until the key is read, which is how an absent key is detected after
        // endObject.
        var documentIds: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    documentIds = listOfStringAdapter.fromJson(reader)
                    // An explicit JSON null fails here with unexpectedNull, as opposed to
                    // missingProperty for an absent key.
                    if (documentIds == null) {
                        throw Util.unexpectedNull(
                            "documentIds", "documentIds", reader
                        )
                    }
                }

                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key. A repeated documentIds key simply overwrites the earlier list.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CdDuplicateFirestopDocumentResponseModel(
            documentIds = documentIds ?: throw Util.missingProperty(
                "documentIds", "documentIds", reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter, value_: CdDuplicateFirestopDocumentResponseModel?
    ) {
        // A null model is rejected; nullable values need the nullSafe wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("documentIds")
        listOfStringAdapter.toJson(writer, value_.documentIds)
        writer.endObject()
    }
}
