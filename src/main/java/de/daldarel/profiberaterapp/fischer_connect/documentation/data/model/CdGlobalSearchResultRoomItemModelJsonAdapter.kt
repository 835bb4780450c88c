/*
 * Reads and writes one room hit of a global search as a JSON object of six string fields: the room
 * plus the ids and names of its site and area. A single String adapter serves all six fields.
 * fromJson fills six nullable locals in whatever key order arrives and skips unknown keys. It then
 * constructs the model and fails if any field was null or absent, while toJson writes the six keys
 * in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier", "FunctionName")
public class CdGlobalSearchResultRoomItemModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdGlobalSearchResultRoomItemModel>() {

    /**
     * Indices 0 to 5 here match the when branches in fromJson, so the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "siteId", "siteName", "areaId", "areaName"
    )

    /**
     * The "id" argument is only used in Moshi's error messages; this one adapter is reused for
     * every field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * 55 is the exact length of the result: 20 for the prefix, 2 for the parentheses and 33 for
     * the class name.
     */
    override fun toString(): String =
        StringBuilder(55).append("GeneratedJsonAdapter")
            .append("(").append("CdGlobalSearchResultRoomItemModel").append(")")
            .toString()

    override fun fromJson(reader: JsonReader): CdGlobalSearchResultRoomItemModel {
        var id: String? = null
        var name: String? = null
        var siteId: String? = null
        var siteName: String? = null
        var areaId: String? = null
        var areaName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null throws here, so null strings never reach the
                // model.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                2 -> siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "siteId",
                    "siteId",
                    reader
                )

                3 -> siteName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "siteName",
                    "siteName",
                    reader
                )

                4 -> areaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "areaId",
                    "areaId",
                    reader
                )

                5 -> areaName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "areaName",
                    "areaName",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value unread, so skipValue consumes it, including
                    // any nested object or array, before hasNext looks at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in constructor argument order, so with both siteId and areaName missing the
        // error names siteId.
        return CdGlobalSearchResultRoomItemModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            siteId = siteId ?: throw Util.missingProperty("siteId", "siteId", reader),
            siteName = siteName ?: throw Util.missingProperty("siteName", "siteName", reader),
            areaId = areaId ?: throw Util.missingProperty("areaId", "areaId", reader),
            areaName = areaName ?: throw Util.missingProperty("areaName", "areaName", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CdGlobalSearchResultRoomItemModel?) {
        // A null room can't be written as JSON null here; wrap the adapter with nullSafe() where
        // null is possible.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("siteId")
        stringAdapter.toJson(writer, value.siteId)
        writer.name("siteName")
        stringAdapter.toJson(writer, value.siteName)
        writer.name("areaId")
        stringAdapter.toJson(writer, value.areaId)
        writer.name("areaName")
        stringAdapter.toJson(writer, value.areaName)
        writer.endObject()
    }
}
