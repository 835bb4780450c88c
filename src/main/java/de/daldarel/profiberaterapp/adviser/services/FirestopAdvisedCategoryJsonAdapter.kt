/*
 * Converts FirestopAdvisedCategory values to and from JSON objects with categoryId, thumbnail,
 * name, marketingClaim and adviseCount. Three adapters from the given Moshi, for required strings,
 * nullable strings and Int, are shared by the properties of matching type. toJson writes all five
 * keys in that order. fromJson collects them in any order into locals, skips unknown keys, and
 * constructs the object after the closing brace. categoryId, name and adviseCount are required;
 * thumbnail and marketingClaim stay null when absent.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirestopAdvisedCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirestopAdvisedCategory>() {

	// JSON names, in the order of their indices in fromJson
	private val options: JsonReader.Options = JsonReader.Options.of(
		"categoryId", "thumbnail", "name", "marketingClaim", "adviseCount"
	)

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "categoryId")
	/**
	 * Shared by thumbnail and marketingClaim, which the constructor accepts as null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "thumbnail")
	private val intAdapter: JsonAdapter<Int> =
		moshi.adapter(Int::class.java, emptySet(), "adviseCount")

	/**
	 * The capacity 45 is the label's exact length: 20 characters of prefix, two parentheses and 23
	 * for the type name.
	 */
	override fun toString(): String =
		buildString(45) { append("GeneratedJsonAdapter(FirestopAdvisedCategory)") }

	override fun toJson(writer: JsonWriter, value: FirestopAdvisedCategory?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("categoryId")
		stringAdapter.toJson(writer, value.categoryId)
		writer.name("thumbnail")
		nullableStringAdapter.toJson(writer, value.thumbnail)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("marketingClaim")
		nullableStringAdapter.toJson(writer, value.marketingClaim)
		writer.name("adviseCount")
		intAdapter.toJson(writer, value.adviseCount)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): FirestopAdvisedCategory {
		var categoryId: String? = null
		var thumbnail: String? = null
		var name: String? = null
		var marketingClaim: String? = null
		var adviseCount: Int? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// Example: {"name":"n","categoryId":"c","adviseCount":2,"extra":1} stores the three
			// known values, drops extra through the -1 branch, and leaves thumbnail and
			// marketingClaim null.
			when (reader.selectName(options)) {
				0 -> {
					categoryId = stringAdapter.fromJson(reader)
					if (categoryId == null) {
						throw Util.unexpectedNull("categoryId", "categoryId", reader)
					}
				}
				1 -> thumbnail = nullableStringAdapter.fromJson(reader)
				2 -> {
					name = stringAdapter.fromJson(reader)
					if (name == null) {
						throw Util.unexpectedNull("name", "name", reader)
					}
				}
				3 -> marketingClaim = nullableStringAdapter.fromJson(reader)
				4 -> {
					adviseCount = intAdapter.fromJson(reader)
					// A JSON null for adviseCount becomes Moshi's unexpected-null error, whose
					// message names the property and the reader's path.
					if (adviseCount == null) {
						throw Util.unexpectedNull("adviseCount", "adviseCount", reader)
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
		// Missing required keys are reported here, after the whole object was consumed, in the
		// order categoryId, name, adviseCount.
		return FirestopAdvisedCategory(
			categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
			thumbnail = thumbnail,
			name = name ?: throw Util.missingProperty("name", "name", reader),
			marketingClaim = marketingClaim,
			adviseCount = adviseCount ?: throw Util.missingProperty("adviseCount", "adviseCount", reader),
		)
	}
}
