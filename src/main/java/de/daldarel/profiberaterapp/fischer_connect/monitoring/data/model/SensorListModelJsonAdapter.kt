/*
 * Converts SensorListModel to and from JSON with Moshi, reading and writing an object with the
 * keys items, units and etag. Each key goes to its own delegate adapter, which is taken from the
 * Moshi instance when the adapter is built. fromJson needs all three keys to be present and
 * non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

class SensorListModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorListModel>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the 0, 1 and 2
     * branches in fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "units", "etag")

    /**
     * Types builds the List<SensorListItemModel> type so that Moshi supplies an adapter for the
     * element class rather than for a raw list.
     */
    private val listOfSensorListItemModelAdapter: JsonAdapter<List<SensorListItemModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                SensorListItemModel::class.java), emptySet(), "items")

    private val unitsModelAdapter: JsonAdapter<UnitsModel> = moshi.adapter(UnitsModel::class.java,
        emptySet(), "units")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "etag")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SensorListModel").append(')')
    }

    override fun fromJson(reader: JsonReader): SensorListModel {
        // Each local stays null until its key is read, so the end of the method can tell a missing
        // key from one that was read.
        var items: List<SensorListItemModel>? = null
        var units: UnitsModel? = null
        var etag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once: {"items": null} fails in this branch,
                // while an absent items key fails only after endObject.
                0 -> items = listOfSensorListItemModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("items", "items", reader)
                1 -> units = unitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
                        "units", reader)
                2 -> etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag",
                        "etag", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key is accepted and its last value wins, because each branch overwrites its
        // local.
        return SensorListModel(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader),
            etag = etag ?: throw Util.missingProperty("etag", "etag", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SensorListModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the fixed order items, units, etag, whatever order they were read
        // in.
        writer.beginObject()
        writer.name("items")
        listOfSensorListItemModelAdapter.toJson(writer, value_.items)
        writer.name("units")
        unitsModelAdapter.toJson(writer, value_.units)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.endObject()
    }
}
