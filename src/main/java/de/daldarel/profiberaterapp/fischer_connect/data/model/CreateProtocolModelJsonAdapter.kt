/*
 * Converts CreateProtocolModel to and from JSON objects with Moshi. Each of the six fields is
 * handed to a sub-adapter that is obtained from the Moshi instance once, at construction. fromJson
 * reads the object in one pass and matches keys against a precomputed options table. It holds each
 * value in a local, checks the required fields after endObject and then calls the constructor
 * directly. toJson writes the six fields back in a fixed order. Five fields are required and
 * non-null; only poi may be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import com.squareup.moshi.internal.Util

class CreateProtocolModelJsonAdapter(moshi: Moshi) : JsonAdapter<CreateProtocolModel>() {
    /**
     * The order of names here fixes the indexes that selectName returns and that the when branches
     * in fromJson match, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dataTableRows", "kind", "poi", "properties", "temperatureUnit", "unitSystem")

    private val listOfDataTableRowModelAdapter: JsonAdapter<List<DataTableRowModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DataTableRowModel::class.java), emptySet(), "dataTableRows")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

    private val nullablePoiModelAdapter: JsonAdapter<PoiModel?> =
        moshi.adapter(PoiModel::class.java, emptySet(), "poi")

    private val listOfPropertyModelAdapter: JsonAdapter<List<PropertyModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PropertyModel::class.java), emptySet(), "properties")

    private val temperatureUnitAdapter: JsonAdapter<TemperatureUnit> =
        moshi.adapter(TemperatureUnit::class.java, emptySet(), "temperatureUnit")

    private val systemUnitAdapter: JsonAdapter<UnitSystem> =
        moshi.adapter(UnitSystem::class.java, emptySet(), "unitSystem")

    override fun fromJson(reader: JsonReader): CreateProtocolModel {
        // Each local stays null until its key is read. A key that appears twice keeps its last
        // value, and a null after the loop means the key never appeared.
        var dataTableRows: List<DataTableRowModel>? = null
        var kind: String? = null
        var poi: PoiModel? = null
        var properties: List<PropertyModel>? = null
        var temperatureUnit: TemperatureUnit? = null
        var unitSystem: UnitSystem? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataTableRows = listOfDataTableRowModelAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here with the reader's
                    // path. An absent key is reported separately, after the loop.
                    if (dataTableRows == null) throw Util.unexpectedNull("dataTableRows", "dataTableRows", reader)
                }
                1 -> {
                    kind = stringAdapter.fromJson(reader)
                    if (kind == null) throw Util.unexpectedNull("kind", "kind", reader)
                }
                // poi has no null check: an explicit null and an absent key both leave it null,
                // and the model is still built.
                2 -> poi = nullablePoiModelAdapter.fromJson(reader)
                3 -> {
                    properties = listOfPropertyModelAdapter.fromJson(reader)
                    if (properties == null) throw Util.unexpectedNull("properties", "properties", reader)
                }
                4 -> {
                    temperatureUnit = temperatureUnitAdapter.fromJson(reader)
                    if (temperatureUnit == null) throw Util.unexpectedNull("temperatureUnit", "temperatureUnit", reader)
                }
                5 -> {
                    unitSystem = systemUnitAdapter.fromJson(reader)
                    if (unitSystem == null) throw Util.unexpectedNull("unitSystem", "unitSystem", reader)
                }
                -1 -> {
                    // Unknown keys give -1. Both the name and the value must be consumed so that
                    // the reader is positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are only detected here, after the whole object has been consumed.
        // For example, a body with only kind and poi fails on dataTableRows, the first check in
        // argument order.
        return CreateProtocolModel(
            dataTableRows
                ?: throw Util.missingProperty("dataTableRows", "dataTableRows", reader),
            kind ?: throw Util.missingProperty("kind", "kind", reader),
            poi,
            properties ?: throw Util.missingProperty("properties", "properties", reader),
            temperatureUnit
                ?: throw Util.missingProperty("temperatureUnit", "temperatureUnit", reader),
            unitSystem ?: throw Util.missingProperty("unitSystem", "unitSystem", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateProtocolModel?) {
        // Null is rejected rather than written as JSON null; callers that need null output must
        // wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every field, including poi when it is null, is passed to its adapter, in the same order
        // as the options table.
        writer.name("dataTableRows")
        listOfDataTableRowModelAdapter.toJson(writer, value.dataTableRows)
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("poi")
        nullablePoiModelAdapter.toJson(writer, value.poi)
        writer.name("properties")
        listOfPropertyModelAdapter.toJson(writer, value.properties)
        writer.name("temperatureUnit")
        temperatureUnitAdapter.toJson(writer, value.temperatureUnit)
        writer.name("unitSystem")
        systemUnitAdapter.toJson(writer, value.unitSystem)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the built string: 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CreateProtocolModel").append(')')
    }
}
