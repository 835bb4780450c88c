/*
 * Reads and writes AdviseEntry values as JSON objects with three required string properties: id,
 * pathToFixingAdvices and configPath. toJson emits them in that order, while fromJson accepts them
 * in any order and skips unknown keys. fromJson builds the entry only after the whole object is
 * read. A key that is absent fails after the loop, while a key present with null fails as soon as
 * it is read.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdviseEntryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdviseEntry>() {

	/**
	 * The position of each name is the index matched in fromJson, so a new property must be
	 * appended here and given a branch with the same number.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "pathToFixingAdvices", "configPath")
	/**
	 * One String adapter is shared by all three properties; "id" only labels lookup errors.
	 */
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "id")

	override fun toString(): String =
		buildString(33) { append("GeneratedJsonAdapter(AdviseEntry)") }

	override fun toJson(writer: JsonWriter, value: AdviseEntry?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value.id)
		writer.name("pathToFixingAdvices")
		stringAdapter.toJson(writer, value.pathToFixingAdvices)
		writer.name("configPath")
		stringAdapter.toJson(writer, value.configPath)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): AdviseEntry {
		var id: String? = null
		var pathToFixingAdvices: String? = null
		var configPath: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					id = stringAdapter.fromJson(reader)
					if (id == null) {
						throw Util.unexpectedNull("id", "id", reader)
					}
				}
				1 -> {
					pathToFixingAdvices = stringAdapter.fromJson(reader)
					if (pathToFixingAdvices == null) {
						throw Util.unexpectedNull("pathToFixingAdvices", "pathToFixingAdvices", reader)
					}
				}
				2 -> {
					configPath = stringAdapter.fromJson(reader)
					if (configPath == null) {
						throw Util.unexpectedNull("configPath", "configPath", reader)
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
		// Named arguments are evaluated in source order, so {"id":"1","configPath":"c"} passes id
		// and fails on pathToFixingAdvices, the first required property still null.
		return AdviseEntry(
			id = id ?: throw Util.missingProperty("id", "id", reader),
			pathToFixingAdvices = pathToFixingAdvices ?: throw Util.missingProperty("pathToFixingAdvices", "pathToFixingAdvices", reader),
			configPath = configPath ?: throw Util.missingProperty("configPath", "configPath", reader),
		)
	}
}
