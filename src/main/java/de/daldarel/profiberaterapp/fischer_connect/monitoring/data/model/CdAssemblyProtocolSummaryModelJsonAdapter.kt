/*
 * Reads and writes CdAssemblyProtocolSummaryModel as a JSON object with the keys siteRole and
 * items, where items goes through a Moshi list adapter for summary items. fromJson rejects a null
 * or absent value for either key, and toJson writes both keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdAssemblyProtocolSummaryModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdAssemblyProtocolSummaryModel>() {
    /**
     * selectName returns the position in this list: 0 for siteRole, 1 for items, and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("siteRole", "items")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "siteRole")

    /**
     * Types.newParameterizedType builds List<CdAssemblyProtocolSummaryItemModel> at runtime,
     * because a plain class literal cannot carry the element type.
     */
    private val itemsAdapter =
        moshi.adapter<List<CdAssemblyProtocolSummaryItemModel>>(Types.newParameterizedType(List::class.java, CdAssemblyProtocolSummaryItemModel::class.java), emptySet(),
            "items")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CdAssemblyProtocolSummaryModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CdAssemblyProtocolSummaryModel {
        var siteRole: String? = null
        var items: List<CdAssemblyProtocolSummaryItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    siteRole = stringAdapter.fromJson(reader)
                    if (siteRole == null) {
                        throw Util.unexpectedNull("siteRole", "siteRole", reader)
                    }
                }
                1 -> {
                    // An empty JSON array yields an empty list and is accepted. Only a JSON null
                    // is rejected.
                    items = itemsAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }
            }
        }
        reader.endObject()
        var result: CdAssemblyProtocolSummaryModel
        // This runs after the closing brace has been consumed, so an object with no siteRole key
        // fails here with missingProperty rather than inside the loop.
        if (siteRole == null) {
            throw Util.missingProperty("siteRole", "siteRole", reader)
        } else if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        } else {
            result = CdAssemblyProtocolSummaryModel(siteRole, items)
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: CdAssemblyProtocolSummaryModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("siteRole")
        stringAdapter.toJson(writer, value_.siteRole)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
