/*
 * Converts CdFirestopThirdPartyProductListModel to and from a JSON object holding one required
 * "items" array. The array itself is handled by a List adapter that Moshi builds for the item
 * type, and that adapter reads each element through the item model's adapter. This class only
 * checks that the key is present and non-null and skips any other key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CdFirestopThirdPartyProductListModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopThirdPartyProductListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * newParameterizedType builds the full List<CdFirestopThirdPartyProductListItemModel> type,
     * since List::class.java alone carries no element type.
     */
    private val listOfCdFirestopThirdPartyProductListItemModelAdapter:
            JsonAdapter<List<CdFirestopThirdPartyProductListItemModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    CdFirestopThirdPartyProductListItemModel::class.java), emptySet(), "items")

    /**
     * 58 is the exact length of the result: 21 for the prefix, 36 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("CdFirestopThirdPartyProductListModel")
                append(')') }

    override fun fromJson(reader: JsonReader): CdFirestopThirdPartyProductListModel {
        var items: List<CdFirestopThirdPartyProductListItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "items": null fails here with unexpectedNull, while an empty array
                // [] is accepted and gives an empty list.
                0 -> items = listOfCdFirestopThirdPartyProductListItemModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "items" fails with missingProperty, so {} cannot be read even though an empty
        // list can.
        return CdFirestopThirdPartyProductListModel(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    /**
     * Rejects a null model with NullPointerException; otherwise the list is written as a JSON
     * array under "items".
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopThirdPartyProductListModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfCdFirestopThirdPartyProductListItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

}
