/*
 * Converts GroupOrStep.Step.Image values to and from JSON objects through Moshi. The constructor
 * asks the given Moshi for one adapter per value type. toJson writes the five properties in a
 * fixed order. fromJson reads keys in any order into locals and builds the Image only once the
 * object is closed. Only "image" is required; id, name, description and hint may be absent or
 * null.
 */
package de.daldarel.profiberaterapp.adviser.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupOrStep_Step_ImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupOrStep.Step.Image>() {

	// JSON names, in the order of their indices in fromJson
	private val options: JsonReader.Options = JsonReader.Options.of(
		"id",
		"name",
		"description",
		"hint",
		"image"
	)

	/**
	 * One adapter serves id, name, description and hint; the "id" argument only labels Moshi's
	 * lookup errors.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "id")
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "image")

	/**
	 * The capacity 44 is the label's exact length: 20 characters of prefix, two parentheses and 22
	 * for the type name.
	 */
	override fun toString(): String =
		buildString(44) { append("GeneratedJsonAdapter(GroupOrStep.Step.Image)") }

	override fun toJson(writer: JsonWriter, value: GroupOrStep.Step.Image?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		nullableStringAdapter.toJson(writer, value.id)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value.name)
		writer.name("description")
		nullableStringAdapter.toJson(writer, value.description)
		writer.name("hint")
		nullableStringAdapter.toJson(writer, value.hint)
		writer.name("image")
		stringAdapter.toJson(writer, value.image)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): GroupOrStep.Step.Image {
		var id: String? = null
		var name: String? = null
		var description: String? = null
		var hint: String? = null
		var image: String? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// selectName matches the next key against options and returns its index, so a repeated
			// key overwrites the earlier value: {"id":"a","id":"b"} yields id "b".
			when (reader.selectName(options)) {
				0 -> id = nullableStringAdapter.fromJson(reader)

				1 -> name = nullableStringAdapter.fromJson(reader)

				2 -> description = nullableStringAdapter.fromJson(reader)

				3 -> hint = nullableStringAdapter.fromJson(reader)

				4 -> {
					image = stringAdapter.fromJson(reader)
					// An explicit JSON null for image fails here, naming the reader's path, rather
					// than being stored and caught at construction.
					if (image == null) {
						throw Util.unexpectedNull("image", "image", reader)
					}
				}

				// unknown JSON name: skip it and its value
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		// Consuming the closing brace leaves the reader after this object, so an enclosing array
		// or object can go on reading.
		reader.endObject()
		// A missing image key leaves the local null, and the elvis below fails with Moshi's
		// missing-property error.
		return GroupOrStep.Step.Image(
			id = id,
			name = name,
			description = description,
			hint = hint,
			image = image ?: throw Util.missingProperty("image", "image", reader)
		)
	}
}
