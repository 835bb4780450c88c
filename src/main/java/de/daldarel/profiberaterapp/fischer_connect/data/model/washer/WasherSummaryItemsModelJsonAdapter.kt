/*
 * Reads and writes the JSON wrapper object whose single key "items" holds a list of washer
 * summaries. The whole list goes through one delegate adapter for List<WasherSummaryItemModel>,
 * obtained from Moshi at construction. Unknown keys are skipped, and the model is built only after
 * the object ends.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link WasherSummaryItemsModel}.
 */
class WasherSummaryItemsModelJsonAdapter(moshi: Moshi) : JsonAdapter<WasherSummaryItemsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * WasherSummaryItemModel elements rather than for a raw List.
     */
    private val listOfWasherSummaryItemModelAdapter: JsonAdapter<List<WasherSummaryItemModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WasherSummaryItemModel::class.java),
            emptySet(),
            "items"
        )

    override fun fromJson(reader: JsonReader): WasherSummaryItemsModel {
        var _reader = reader
        var items: List<WasherSummaryItemModel>? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // An empty array is accepted and gives an empty list, but a JSON null here, or no
                // "items" key at all, throws.
                0 -> items = listOfWasherSummaryItemModelAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("items", "items", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        return WasherSummaryItemsModel(
            items = items ?: throw Util.missingProperty("items", "items", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WasherSummaryItemsModel?) {
        // A null wrapper cannot be written as an object; callers needing null output must use the
        // nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("items")
        listOfWasherSummaryItemModelAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(45).apply {
            append("GeneratedJsonAdapter(").append("WasherSummaryItemsModel")
            append(')')
        }.toString()
}
