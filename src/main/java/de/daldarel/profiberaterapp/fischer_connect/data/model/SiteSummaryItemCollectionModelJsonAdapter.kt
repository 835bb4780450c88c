/*
 * Reads and writes SiteSummaryItemCollectionModel as a JSON object with a single items array. Each
 * element goes to the SiteSummaryItemModel adapter through a list adapter resolved once from
 * Moshi. fromJson ignores unknown keys and requires items to be present and non-null. toJson
 * rejects a null model and writes only the items key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SiteSummaryItemCollectionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SiteSummaryItemCollectionModel>() {
    /**
     * selectName returns index 0 for items; any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val listOfSiteSummaryItemModelAdapter: JsonAdapter<List<SiteSummaryItemModel>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            SiteSummaryItemModel::class.java
        ), emptySet(), "items")

    /**
     * Example: {"meta":{},"items":[]} skips meta and returns a collection with an empty list,
     * while {"meta":{}} fails after endObject with a missing-property error for items.
     */
    override fun fromJson(reader: JsonReader): SiteSummaryItemCollectionModel {
        var items: List<SiteSummaryItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listOfSiteSummaryItemModelAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }
        return SiteSummaryItemCollectionModel(items)
    }

    override fun toJson(writer: JsonWriter, value_: SiteSummaryItemCollectionModel?) {
        // A null model is rejected here rather than written; callers must wrap this adapter with
        // nullSafe() to emit null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfSiteSummaryItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The capacity 52 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
     * 30 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("SiteSummaryItemCollectionModel")
            .append(')')
    }
}
