/*
 * Converts a JSON object with four properties into CmSensorDiscThresholdModel and back. One string
 * adapter handles status, label and hint, and an int adapter handles threshold. fromJson accepts
 * the names in any order and skips unknown ones. It throws if any of the four is null or absent.
 * toJson writes them in the order status, threshold, label, hint.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CmSensorDiscThresholdModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CmSensorDiscThresholdModel>() {
    /**
     * This order fixes the selectName indices 0 to 3; changing it without changing the branches
     * puts values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "threshold", "label",
	    "hint")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
	    "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
	    emptySet(), "threshold")

    public override fun toString(): String = buildString(48) {
	    append("GeneratedJsonAdapter(").append("CmSensorDiscThresholdModel").append(')')
    }

    public override fun fromJson(reader: JsonReader): CmSensorDiscThresholdModel {
	var status: String? = null
	var threshold: Int? = null
	var label: String? = null
	var hint: String? = null
	reader.beginObject()
	while (reader.hasNext()) {
	  when (reader.selectName(options)) {
	    0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
		    "status", reader)
	    // A threshold of 2.5 is not an exact int, so the int adapter rejects it instead of
	    // truncating it.
	    1 -> threshold = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
		    "threshold", reader)
	    2 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
		    reader)
	    3 -> hint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hint", "hint", reader)
	    -1 -> {
	      // Unknown name, skip it.
	      reader.skipName()
	      reader.skipValue()
	    }
	  }
	}
	reader.endObject()
	// Absence is tracked by null rather than a zero default, so a threshold of 0 counts as
	// present; {"status":"ok","label":"a","hint":"b"} fails for threshold.
	return CmSensorDiscThresholdModel(
	    status = status ?: throw Util.missingProperty("status", "status", reader),
	    threshold = threshold ?: throw Util.missingProperty("threshold", "threshold", reader),
	    label = label ?: throw Util.missingProperty("label", "label", reader),
	    hint = hint ?: throw Util.missingProperty("hint", "hint", reader)
	)
    }

    public override fun toJson(writer: JsonWriter, value_: CmSensorDiscThresholdModel?) {
	if (value_ == null) {
	  throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("status")
	stringAdapter.toJson(writer, value_.status)
	writer.name("threshold")
	intAdapter.toJson(writer, value_.threshold)
	writer.name("label")
	stringAdapter.toJson(writer, value_.label)
	writer.name("hint")
	stringAdapter.toJson(writer, value_.hint)
	writer.endObject()
    }
}
