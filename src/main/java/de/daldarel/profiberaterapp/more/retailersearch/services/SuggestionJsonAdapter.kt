/*
 * Converts a JSON object with keys description, place_id and reference into a Suggestion and back
 * through Moshi, reading and writing all three values as strings. fromJson accepts the keys in any
 * order, ignores other keys, and requires all three to be present and non-null. The JSON key
 * place_id maps to the property placeId in both directions.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SuggestionJsonAdapter(moshi: Moshi) : JsonAdapter<Suggestion>() {

	/**
	 * selectName returns 0, 1 or 2 for these names in this order, and the when in fromJson relies
	 * on that.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("description", "place_id",
			"reference")

	/**
	 * A single string adapter serves all three properties.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"description")

	/**
	 * 32 is the exact length of the result: 21 prefix characters, 10 for Suggestion and one
	 * parenthesis.
	 */
	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("Suggestion").append(')')
	}

	override fun fromJson(reader: JsonReader): Suggestion {
		var description: String? = null
		var placeId: String? = null
		var reference: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description",
						"description", reader)
				// The error names both the property placeId and the JSON key place_id, so either
				// can be traced.
				1 -> placeId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("placeId",
						"place_id", reader)
				2 -> reference = stringAdapter.fromJson(reader) ?: throw unexpectedNull("reference",
						"reference", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		// endObject comes before the checks, so a missing key is reported only after the whole
		// object has been read.
		reader.endObject()
		return Suggestion(
				description = description ?: throw missingProperty("description", "description",
						reader),
				placeId = placeId ?: throw missingProperty("placeId", "place_id", reader),
				reference = reference ?: throw missingProperty("reference", "reference", reader)
		)
	}

	/**
	 * A null Suggestion is refused rather than written as JSON null; writing null needs this
	 * adapter wrapped with nullSafe.
	 */
	override fun toJson(writer: JsonWriter, value_: Suggestion?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("description")
		stringAdapter.toJson(writer, value_.description)
		writer.name("place_id")
		stringAdapter.toJson(writer, value_.placeId)
		writer.name("reference")
		stringAdapter.toJson(writer, value_.reference)
		writer.endObject()
	}
}
