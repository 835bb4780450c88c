/*
 * Maps CmSensorAnchorTelemetryModel to and from a JSON object holding a values list and a units
 * object. It uses a list adapter and a units adapter built once from Moshi. fromJson gathers both
 * keys in any order, skips unknown ones and requires both, while toJson writes values then units.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CmSensorAnchorTelemetryModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmSensorAnchorTelemetryModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("values", "units")

    /**
     * Built from a parameterized List type so Moshi resolves the element adapter for
     * SensorAnchorMeasurementModel; an empty JSON array yields an empty list.
     */
    private val valuesAdapter: JsonAdapter<List<SensorAnchorMeasurementModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SensorAnchorMeasurementModel::class.java) ,emptySet(), "values")

    private val cmUnitsModelAdapter: JsonAdapter<CmUnitsModel> =
        moshi.adapter(CmUnitsModel::class.java, emptySet(), "units")

    override fun toString(): String = "GeneratedJsonAdapter(CmSensorAnchorTelemetryModel)"

    override fun fromJson(reader: JsonReader): CmSensorAnchorTelemetryModel {
        var values: List<SensorAnchorMeasurementModel>? = null
        var units: CmUnitsModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both keys are required: a JSON null throws unexpectedNull here, while a missing
                // key throws missingProperty when the model is built.
                0 -> values = valuesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("values", "values", reader)
                1 -> units = cmUnitsModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("units", "units", reader)
            }
        }
        reader.endObject()
        return CmSensorAnchorTelemetryModel(
            values = values ?: throw Util.missingProperty("values", "values", reader),
            units = units ?: throw Util.missingProperty("units", "units", reader)
        )
    }

    /**
     * Writes values before units; reading does not depend on this order.
     */
    override fun toJson(writer: JsonWriter, value: CmSensorAnchorTelemetryModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("values")
        valuesAdapter.toJson(writer, value.values)
        writer.name("units")
        cmUnitsModelAdapter.toJson(writer, value.units)
        writer.endObject()
    }
}
