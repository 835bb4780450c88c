/*
 * Converts TileItem values to and from JSON objects with four fields. One String adapter serves
 * the id, titleFilename and iconFilename fields, and a Boolean adapter serves isVisible, both
 * taken from the given Moshi instance. Reading collects the fields in any order and builds the
 * item only after the object ends. Writing emits the fields in a fixed order.
 */
package de.daldarel.profiberaterapp.dashboard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TileItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TileItem>() {
    /**
     * The order here must match the branches in fromJson: selectName returns 0 for "id" through 3
     * for "isVisible", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "titleFilename",
        "iconFilename", "isVisible")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isVisible")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("TileItem").append(')')
    }

    override fun fromJson(reader: JsonReader): TileItem {
        // Each field starts as null, so a value still null after the loop means its key never
        // appeared; a duplicate key overwrites the earlier value.
        var id: String? = null
        var titleFilename: String? = null
        var iconFilename: String? = null
        var isVisible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, apart from a missing key, which is
                // reported after the loop.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> titleFilename = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("titleFilename", "titleFilename", reader)
                2 -> iconFilename = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("iconFilename", "iconFilename", reader)
                3 -> isVisible = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isVisible", "isVisible", reader)
                -1 -> {
                    // An unknown key is consumed with its value so the reader moves on to the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TileItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            titleFilename = titleFilename ?: throw Util.missingProperty("titleFilename",
                "titleFilename", reader),
            iconFilename = iconFilename ?: throw Util.missingProperty("iconFilename",
                "iconFilename", reader),
            isVisible = isVisible ?: throw Util.missingProperty("isVisible", "isVisible", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TileItem?) {
        if (value == null) {
            // Null items are refused; a caller that must write null has to wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("titleFilename")
        stringAdapter.toJson(writer, value.titleFilename)
        writer.name("iconFilename")
        stringAdapter.toJson(writer, value.iconFilename)
        writer.name("isVisible")
        booleanAdapter.toJson(writer, value.isVisible)
        writer.endObject()
    }
}
