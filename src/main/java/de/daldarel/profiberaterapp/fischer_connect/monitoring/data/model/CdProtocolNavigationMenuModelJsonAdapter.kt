/*
 * Converts CdProtocolNavigationMenuModel to and from JSON objects with the keys title, subTitle
 * and items, using adapters taken once from the Moshi instance passed in. One string adapter
 * serves both title and subTitle, and a second adapter handles the list of
 * CdProtocolNavigationMenuItemModel. fromJson gathers each value into a local variable and builds
 * the model only after the object closes, so all three keys must be present and none may be JSON
 * null. toJson writes the same three keys in a fixed order and rejects a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CdProtocolNavigationMenuModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CdProtocolNavigationMenuModel>() {
    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * when branches in fromJson: 0 is title, 1 is subTitle, 2 is items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subTitle", "items")

    /**
     * The last argument only names the property in lookup error messages; subTitle reuses this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val listOfCdProtocolNavigationMenuItemModelAdapter:
            JsonAdapter<List<CdProtocolNavigationMenuItemModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            CdProtocolNavigationMenuItemModel::class.java), emptySet(), "items")

    /**
     * The capacity 51 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 29
     * for the model name and 1 for ")".
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter").append('(').append("CdProtocolNavigationMenuModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CdProtocolNavigationMenuModel {
        var title: String? = null
        var subTitle: String? = null
        var items: List<CdProtocolNavigationMenuItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values, nested ones included, are discarded
                    // instead of failing the parse.
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, while an explicit JSON null
                    // throws at once.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                1 -> {
                    subTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTitle",
                            "subTitle", reader)
                }
                2 -> {
                    items = listOfCdProtocolNavigationMenuItemModelAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("items", "items", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Missing keys are only detected here; for example, {"title":"A","items":[]} fails on
        // subTitle.
        return CdProtocolNavigationMenuModel( 
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subTitle = subTitle ?: throw Util.missingProperty("subTitle", "subTitle", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CdProtocolNavigationMenuModel?) {
        // Use nullSafe() on this adapter to write a null model as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("subTitle")
        stringAdapter.toJson(writer, value_.subTitle)

        writer.name("items")
        listOfCdProtocolNavigationMenuItemModelAdapter.toJson(writer, value_.items)

        writer.endObject()
    }
}
