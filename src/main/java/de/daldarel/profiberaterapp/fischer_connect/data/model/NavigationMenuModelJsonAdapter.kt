/*
 * Converts NavigationMenuModel to and from a JSON object whose "title", "subTitle" and "items" are
 * all required and non-null. Each element of items is parsed through the adapter Moshi supplies
 * for NavigationItemModel, so an exception from any entry propagates and fails the whole menu.
 * fromJson collects values by options index, skips unknown keys and checks presence after
 * endObject. toJson writes the three keys in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NavigationMenuModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavigationMenuModel>() {
    private val options: JsonReader.Options = JsonReader.Options
            .of("title", "subTitle", "items")
    /**
     * Shared by title and subTitle, both of which reject null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")
    private val listOfNavigationItemModelAdapter: JsonAdapter<List<NavigationItemModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, NavigationItemModel::class.java),
                    emptySet(), "items")

    override fun fromJson(reader: JsonReader): NavigationMenuModel {
        var title: String? = null
        var subTitle: String? = null
        var items: List<NavigationItemModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Fields are filled in whatever order the keys arrive, so
                // {"items":[],"subTitle":"s","title":"t"} yields a menu with no items.
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)

                1 -> subTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subTitle", "subTitle", reader)

                2 -> items = listOfNavigationItemModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run in declaration order, so an object missing both title and items
        // reports title first.
        return NavigationMenuModel(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subTitle = subTitle ?: throw Util.missingProperty("subTitle", "subTitle", reader),
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavigationMenuModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subTitle")
        stringAdapter.toJson(writer, value_.subTitle)
        writer.name("items")
        listOfNavigationItemModelAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * Capacity 41 matches the 41-character result, so the builder never has to grow.
     */
    override fun toString(): String = buildString(capacity = 41) {
        append("GeneratedJsonAdapter")
        append("(")
        append("NavigationMenuModel")
        append(")")
    }
}
