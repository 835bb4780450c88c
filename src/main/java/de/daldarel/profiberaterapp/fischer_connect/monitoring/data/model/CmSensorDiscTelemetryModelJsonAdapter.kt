/*
 * Converts a JSON object with a values array and a units object into CmSensorDiscTelemetryModel
 * and back. Each array element goes through the item adapter that Moshi resolves for the list
 * type. The units object goes through whatever adapter Moshi resolves for CmSensorDiscUnitsModel.
 * Unknown names are skipped, both properties are required, and writing emits values before units.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CmSensorDiscTelemetryModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorDiscTelemetryModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("values", "units")

    /**
     * The parameterized type keeps the element type, which List::class.java alone would lose to
     * erasure.
     */
    private val listOfCmSensorDiscTelemetryItemModelAdapter:
            JsonAdapter<List<CmSensorDiscTelemetryItemModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
	    CmSensorDiscTelemetryItemModel::class.java), emptySet(), "values")

    private val cmSensorDiscUnitsModelAdapter: JsonAdapter<CmSensorDiscUnitsModel> =
            moshi.adapter(CmSensorDiscUnitsModel::class.java, emptySet(), "units")

    public override fun toString(): String = buildString(48) {
	    append("GeneratedJsonAdapter(").append("CmSensorDiscTelemetryModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CmSensorDiscTelemetryModel {
	var values: List<CmSensorDiscTelemetryItemModel>? = null
	var units: CmSensorDiscUnitsModel? = null
	reader.beginObject()
	while (reader.hasNext()) {
	  when (reader.selectName(options)) {
	    // An empty array passes as an empty list; only a null from the list adapter fails here.
	    0 -> values = listOfCmSensorDiscTelemetryItemModelAdapter.fromJson(reader)
		    ?: throw Util.unexpectedNull("values", "values", reader)
	    1 -> units = cmSensorDiscUnitsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
		    "units", reader)
	    -1 -> {
	      // Unknown name, skip it.
	      reader.skipName()
	      // Extra names are dropped together with their values, whether those values are nested or
	      // not.
	      reader.skipValue()
	    }
	  }
	}
	reader.endObject()
	// This check runs after endObject, so {"values":[]} fails with missingProperty for units.
	return CmSensorDiscTelemetryModel(
	    values = values ?: throw Util.missingProperty("values", "values", reader),
	    units = units ?: throw Util.missingProperty("units", "units", reader)
	)
    }

    public override fun toJson(writer: JsonWriter, value_: CmSensorDiscTelemetryModel?) {
	if (value_ == null) {
	  throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("values")
	listOfCmSensorDiscTelemetryItemModelAdapter.toJson(writer, value_.values)
	writer.name("units")
	cmSensorDiscUnitsModelAdapter.toJson(writer, value_.units)
	writer.endObject()
    }
}
