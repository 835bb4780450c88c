/*
 * Converts CreateProtocolModel to and from a JSON object with the keys kind, unitSystem,
 * temperatureUnit, poi, properties and dataTableRows. Reading stores each recognised key in a
 * local nullable variable and skips unknown keys. The model is built only after the closing brace,
 * so a missing required key fails at that point. Values go through delegate adapters that the
 * Moshi instance supplies once, in the constructor, and writing emits all six keys in that fixed
 * order through the same delegates.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

class CreateProtocolModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateProtocolModel>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "unitSystem", "temperatureUnit", "poi", "properties", "dataTableRows")
    /**
     * The field name argument only labels lookup errors; this one adapter serves all three string
     * fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")
    private val nullableCmcdPlanLocationModelAdapter: JsonAdapter<CmcdPlanLocationModel?> = moshi.adapter(CmcdPlanLocationModel::class.java, emptySet(), "poi")
    private val listOfDocumentPropertyModelAdapter: JsonAdapter<List<DocumentPropertyModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, DocumentPropertyModel::class.java), emptySet(), "properties")
    /**
     * Typed as nullable, so a JSON null for dataTableRows is accepted; each row is a map from
     * string keys to string values.
     */
    private val nullableListOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)), emptySet(), "dataTableRows")

    /**
     * Capacity 41 equals the output length: 21 characters of prefix, 19 of model name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CreateProtocolModel").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateProtocolModel {
        reader.beginObject()
        var kind: String? = null
        var unitSystem: String? = null
        var temperatureUnit: String? = null
        var poi: CmcdPlanLocationModel? = null
        var properties: List<DocumentPropertyModel>? = null
        var dataTableRows: List<Map<String, String>>? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName yields -1 for any key not in options, and that branch discards the name
            // and its whole value, nested or not.
            when (reader.selectName(options)) {
                // An explicit JSON null throws through unexpectedNull here, so null and absent
                // keys produce different errors.
                0 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                1 -> unitSystem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitSystem", "unitSystem", reader)
                2 -> temperatureUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperatureUnit", "temperatureUnit", reader)
                3 -> poi = nullableCmcdPlanLocationModelAdapter.fromJson(reader)
                4 -> properties = listOfDocumentPropertyModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                5 -> dataTableRows = nullableListOfMapOfStringStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // poi and dataTableRows stay null when absent or explicitly null; the other four must have
        // appeared with non-null values.
        return CreateProtocolModel(
            kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
            unitSystem = unitSystem ?: throw Util.missingProperty("unitSystem", "unitSystem", reader),
            temperatureUnit = temperatureUnit ?: throw Util.missingProperty("temperatureUnit", "temperatureUnit", reader),
            poi = poi,
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            dataTableRows = dataTableRows,
        )
    }

    /**
     * A null value throws NullPointerException; callers that need to write null wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CreateProtocolModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("unitSystem")
        stringAdapter.toJson(writer, value.unitSystem)
        writer.name("temperatureUnit")
        stringAdapter.toJson(writer, value.temperatureUnit)
        writer.name("poi")
        nullableCmcdPlanLocationModelAdapter.toJson(writer, value.poi)
        writer.name("properties")
        listOfDocumentPropertyModelAdapter.toJson(writer, value.properties)
        // When dataTableRows is null, the writer's serializeNulls setting decides whether this key
        // appears with null or is dropped.
        writer.name("dataTableRows")
        nullableListOfMapOfStringStringAdapter.toJson(writer, value.dataTableRows)
        writer.endObject()
    }
}
