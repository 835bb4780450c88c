/*
 * Converts a washer telemetry JSON object with the keys "values" and "units" into
 * WasherTelemetryModel and back. Both keys are required and must not be null. fromJson collects
 * them in locals while looping over the object, skips any other key, and builds the model only
 * after the object has ended. toJson writes the two keys in fixed order through the same two
 * delegate adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link WasherTelemetryModel}.
 */
class WasherTelemetryModelJsonAdapter(moshi: Moshi) : JsonAdapter<WasherTelemetryModel>() {
    /**
     * Index 0 is "values" and 1 is "units", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("values", "units")

    private val listOfValueModelAdapter: JsonAdapter<List<ValueModel>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ValueModel::class.java
        ),
        emptySet(),
        "values"
    )

    private val unitsModelAdapter: JsonAdapter<UnitsModel> =
        moshi.adapter(UnitsModel::class.java, emptySet(), "units")

    override fun fromJson(reader: JsonReader): WasherTelemetryModel {
        var _reader = reader
        var values: List<ValueModel>? = null
        var units: UnitsModel? = null

        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> values = listOfValueModelAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("values", "values", _reader)
                1 -> units = unitsModelAdapter.fromJson(_reader)
                    ?: throw Util.unexpectedNull("units", "units", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()

        // If the object held only "values", units is still null here, so missingProperty throws
        // for "units" and no partial model is returned.
        return WasherTelemetryModel(
            values = values ?: throw Util.missingProperty("values", "values", _reader),
            units = units ?: throw Util.missingProperty("units", "units", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WasherTelemetryModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("values")
        listOfValueModelAdapter.toJson(writer, value.values)
        writer.name("units")
        unitsModelAdapter.toJson(writer, value.units)
        writer.endObject()
    }

    /**
     * The number is only a starting capacity; the result is always
     * GeneratedJsonAdapter(WasherTelemetryModel).
     */
    override fun toString(): String =
        StringBuilder(42).apply {
            append("GeneratedJsonAdapter(").append("WasherTelemetryModel")
            append(')')
        }.toString()
}
