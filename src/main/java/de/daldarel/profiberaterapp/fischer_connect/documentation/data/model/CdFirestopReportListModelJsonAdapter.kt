/*
 * Converts between a JSON object holding one "items" array and CdFirestopReportListModel, handing
 * each element to Moshi's adapter for CdFirestopReportListItemModel. fromJson reads the fields
 * first and builds the model afterwards, and toJson writes the single field back.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopReportListModelJsonAdapter(moshi: Moshi) : JsonAdapter<CdFirestopReportListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Built once from the Moshi instance for the parameterized type
     * List<CdFirestopReportListItemModel>, so each element is parsed by whatever adapter Moshi
     * resolves for that class.
     */
    private val listOfCdFirestopReportListItemModelAdapter:
            JsonAdapter<List<CdFirestopReportListItemModel>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CdFirestopReportListItemModel::class.java
        ),
        emptySet(), "items"
    )

    /**
     * The capacity 47 is the exact length: 21 characters for the prefix, 25 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CdFirestopReportListModel")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CdFirestopReportListModel {
        var items: List<CdFirestopReportListItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "items", the only entry in options. A JSON null here fails at once,
                // and if the key appears twice the last value wins.
                0 -> items = listOfCdFirestopReportListItemModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This point is reached only after the whole object has been read, so an object without
        // "items" fails here and not inside the loop.
        return CdFirestopReportListModel(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopReportListModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCdFirestopReportListItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
