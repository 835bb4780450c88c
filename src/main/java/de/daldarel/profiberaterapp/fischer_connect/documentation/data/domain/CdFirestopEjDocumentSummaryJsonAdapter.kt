/*
 * Converts CdFirestopEjDocumentSummary to and from a JSON object with a single items key. The list
 * itself is handed to a Moshi adapter for a list of CdFirestopEjDocumentSummaryItem, and that
 * adapter in turn uses the element type's own adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopEjDocumentSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopEjDocumentSummary>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose;
     * without it, Moshi could not find the item adapter.
     */
    private val listOfCdFirestopEjDocumentSummaryItemAdapter:
            JsonAdapter<List<CdFirestopEjDocumentSummaryItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CdFirestopEjDocumentSummaryItem::class.java),
            emptySet(), "items")

    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(CdFirestopEjDocumentSummary)") }

    override fun fromJson(reader: JsonReader): CdFirestopEjDocumentSummary {
        var items: List<CdFirestopEjDocumentSummaryItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    items = listOfCdFirestopEjDocumentSummaryItemAdapter.fromJson(reader)

                    if (items == null) throw Util.unexpectedNull("items", "items", reader)
                }
            }
        }
        reader.endObject()

        // An empty array is accepted as an empty list; only a null or absent items value fails.
        if (items == null) throw Util.missingProperty("items", "items", reader)

        return CdFirestopEjDocumentSummary(items = items)
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopEjDocumentSummary?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("items")

        // Each element is written through the item adapter.
        listOfCdFirestopEjDocumentSummaryItemAdapter.toJson(writer, value_.items)

        writer.endObject()
    }
}
