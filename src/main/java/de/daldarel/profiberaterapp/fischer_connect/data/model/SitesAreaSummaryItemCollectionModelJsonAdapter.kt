/*
 * Converts between a JSON object with one "items" array and SitesAreaSummaryItemCollectionModel.
 * Each element is decoded and encoded by a list adapter that Moshi resolves from a parameterized
 * List type. Unknown keys are skipped, and items must be present and not null. Writing always
 * emits the single items key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SitesAreaSummaryItemCollectionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SitesAreaSummaryItemCollectionModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "items",
    )

    /**
     * Types.newParameterizedType builds the type List<SitesAreaSummaryItemModel>, so Moshi returns
     * a collection adapter that handles each element with the adapter for
     * SitesAreaSummaryItemModel; an empty array gives an empty list, not an error.
     */
    private val listOfSitesAreaSummaryItemModelAdapter: JsonAdapter<List<SitesAreaSummaryItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SitesAreaSummaryItemModel::class.java
            ), emptySet(), "items"
        )

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("SitesAreaSummaryItemCollectionModel")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): SitesAreaSummaryItemCollectionModel {
        var items: List<SitesAreaSummaryItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // options holds only "items", so selectName returns 0 for that key and -1 for any
            // other key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "items": null fails here, so an empty area list has to be sent as
                // [].
                0 -> items = this.listOfSitesAreaSummaryItemModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "items", "items", reader
                    )
            }
        }
        reader.endObject()
        // If no items key was seen, the local is still null and missingProperty throws, naming the
        // property and the reader's path.
        return SitesAreaSummaryItemCollectionModel(
            items = items ?: throw Util.missingProperty(
                "items", "items", reader
            ),
        )
    }

    /**
     * A null argument throws; to write a nullable collection, wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SitesAreaSummaryItemCollectionModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        this.listOfSitesAreaSummaryItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
