/*
 * Maps NavigationItemModel to and from a JSON object with eight keys, five of which are nullable
 * and handed to their own Moshi adapters. Parsing walks the object once and routes each matched
 * key, by its index in options, into a local. It skips unknown keys and, only after endObject,
 * enforces that action, symbol and title were supplied. Writing emits all eight keys in the same
 * order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NavigationItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NavigationItemModel>() {
    /**
     * Positions here are the indexes 0 to 7 matched in the when of fromJson, so inserting a key in
     * the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("action", "description", "protocol", "protocols", "subView", "symbol",
                    "title", "userInput")
    /**
     * One non-null string adapter serves action, symbol and title alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "action")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    private val nullableNavigationProtocolModelAdapter:
            JsonAdapter<NavigationProtocolModel?> = moshi.adapter(NavigationProtocolModel::class.java,
                    emptySet(), "protocol")
    /**
     * Only the list as a whole may be null or absent here, and "protocols" is read independently
     * of the single "protocol" key, so both can be set at once.
     */
    private val nullableListOfNavigationProtocolModelAdapter:
            JsonAdapter<List<NavigationProtocolModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    NavigationProtocolModel::class.java), emptySet(), "protocols")
    private val nullableSubViewModelAdapter: JsonAdapter<SubViewModel?> =
        moshi.adapter(SubViewModel::class.java, emptySet(), "subView")
    private val nullableUserInputModelAdapter: JsonAdapter<UserInputModel?> =
            moshi.adapter(UserInputModel::class.java, emptySet(), "userInput")

    override fun fromJson(reader: JsonReader): NavigationItemModel {
        var action: String? = null
        var description: String? = null
        var protocol: NavigationProtocolModel? = null
        var protocols: List<NavigationProtocolModel>? = null
        var subView: SubViewModel? = null
        var symbol: String? = null
        var title: String? = null
        var userInput: UserInputModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // action, symbol and title reject an explicit null at once, and the exception
                // carries the reader's current JSON path.
                0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)

                // Nullable keys accept null and, if repeated, take the last value, so
                // {"description":"a","description":null} ends with null.
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> protocol = nullableNavigationProtocolModelAdapter.fromJson(reader)
                3 -> protocols = nullableListOfNavigationProtocolModelAdapter.fromJson(reader)
                4 -> subView = nullableSubViewModelAdapter.fromJson(reader)
                5 -> symbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symbol", "symbol", reader)

                6 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                7 -> userInput = nullableUserInputModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so that the reader lands on the
                    // next key; a nested object or array is skipped whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With only {"action":"a","symbol":"s"}, the missing title raises a missing-property error
        // here, while the five optional fields quietly default to null.
        return NavigationItemModel(
                action = action ?: throw Util.missingProperty("action", "action", reader),
                description = description,
                protocol = protocol,
                protocols = protocols,
                subView = subView,
                symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                userInput = userInput
        )
    }

    override fun toJson(writer: JsonWriter, value_: NavigationItemModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("protocol")
        nullableNavigationProtocolModelAdapter.toJson(writer, value_.protocol)
        writer.name("protocols")
        nullableListOfNavigationProtocolModelAdapter.toJson(writer, value_.protocols)
        writer.name("subView")
        nullableSubViewModelAdapter.toJson(writer, value_.subView)
        writer.name("symbol")
        stringAdapter.toJson(writer, value_.symbol)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("userInput")
        nullableUserInputModelAdapter.toJson(writer, value_.userInput)
        writer.endObject()
    }

    /**
     * Capacity 41 equals the length of the result: 20 for GeneratedJsonAdapter, 19 for
     * NavigationItemModel, plus the two parentheses.
     */
    override fun toString(): String = buildString(capacity = 41) {
        append("GeneratedJsonAdapter")
        append("(")
        append("NavigationItemModel")
        append(")")
    }
}
