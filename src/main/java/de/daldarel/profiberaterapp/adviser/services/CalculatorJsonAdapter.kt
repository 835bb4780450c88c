/*
 * Converts Calculator values to and from JSON objects holding a "type" string and a "step" object,
 * both required. The step is handed to whatever adapter the given Moshi supplies for GroupOrStep,
 * so its nested layout is decided there. fromJson stores each value in a local, skips unknown
 * keys, and builds the Calculator after the closing brace.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

class CalculatorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Calculator>() {

	// JSON names, in the order of their indices in fromJson
	private val options: JsonReader.Options = JsonReader.Options.of(
		"type",
		"step"
	)

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "type")
	/**
	 * Looked up once at construction; if Moshi cannot produce a GroupOrStep adapter, creating this
	 * adapter fails.
	 */
	private val groupOrStepAdapter: JsonAdapter<GroupOrStep> =
		moshi.adapter(GroupOrStep::class.java, emptySet(), "step")

	override fun toString(): String =
		buildString(32) { append("GeneratedJsonAdapter(Calculator)") }

	override fun toJson(writer: JsonWriter, value: Calculator?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("type")
		stringAdapter.toJson(writer, value.type)
		writer.name("step")
		groupOrStepAdapter.toJson(writer, value.step)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): Calculator {
		var type: String? = null
		var step: GroupOrStep? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// The value of type is not used to choose how step is read, so the two keys may come
			// in either order.
			when (reader.selectName(options)) {
				0 -> {
					type = stringAdapter.fromJson(reader)
					if (type == null) {
						throw Util.unexpectedNull("type", "type", reader)
					}
				}
				1 -> {
					step = groupOrStepAdapter.fromJson(reader)
					if (step == null) {
						throw Util.unexpectedNull("step", "step", reader)
					}
				}
				// unknown JSON name: skip it and its value
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// {"type":"x"} with no step fails here on step, while {"step":null} already failed in the
		// loop.
		return Calculator(
			type = type ?: throw Util.missingProperty("type", "type", reader),
			step = step ?: throw Util.missingProperty("step", "step", reader),
		)
	}
}
