/*
 * Converts one telemetry sample between a JSON object and CmSensorDiscTelemetryItemModel. fromJson
 * reads the names in any order into nullable locals and skips names it does not know. It builds
 * the model only after the object closes, so each of the three properties must appear. toJson
 * writes the three values back in a fixed order through the same long and float adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CmSensorDiscTelemetryItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorDiscTelemetryItemModel>() {
    /**
     * This order sets the indices that selectName returns, so it must match branches 0 to 2 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp",
	    "percent", "temperature")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
	    emptySet(), "timestamp")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
	    emptySet(), "percent")

    public override fun toString(): String = buildString(52) {
	    append("GeneratedJsonAdapter(").append("CmSensorDiscTelemetryItemModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CmSensorDiscTelemetryItemModel {
	var timestamp: Long? = null
	var percent: Float? = null
	var temperature: Float? = null
	reader.beginObject()
	while (reader.hasNext()) {
	  // A name seen twice overwrites the earlier value, so the last occurrence wins.
	  when (reader.selectName(options)) {
	    0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
		    "timestamp", reader)
	    1 -> percent = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percent",
		    "percent", reader)
	    2 -> temperature = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature",
		    "temperature", reader)
	    -1 -> {
	      // Unknown name, skip it.
	      reader.skipName()
	      // selectName consumed nothing when it returned -1, so both the name and its whole value
	      // must be skipped.
	      reader.skipValue()
	    }
	  }
	}
	reader.endObject()
	// {"timestamp":1,"percent":2} fails here with missingProperty for temperature.
	return CmSensorDiscTelemetryItemModel(
	    timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
	    percent = percent ?: throw Util.missingProperty("percent", "percent", reader),
	    temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
		    reader)
	)
    }

    public override fun toJson(writer: JsonWriter, value_: CmSensorDiscTelemetryItemModel?) {
	if (value_ == null) {
	  throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("timestamp")
	longAdapter.toJson(writer, value_.timestamp)
	writer.name("percent")
	floatAdapter.toJson(writer, value_.percent)
	writer.name("temperature")
	floatAdapter.toJson(writer, value_.temperature)
	writer.endObject()
    }
}
