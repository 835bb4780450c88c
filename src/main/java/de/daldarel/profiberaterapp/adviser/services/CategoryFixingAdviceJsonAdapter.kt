/*
 * Converts CategoryFixingAdvice values to and from JSON objects with seven keys. Five adapters are
 * built in the constructor for strings, nullable strings, Int, nullable Float and Boolean, and
 * each is shared by the properties of its type. toJson writes every key in a fixed order, and
 * fromJson gathers values into locals before building the object. categoryId, name and resultCount
 * must be present and non-null, and thumbnail, marketingClaim and score may be missing or null.
 * hasHighScore is optional but must not be null when given, and it is assigned after construction
 * rather than passed to the constructor.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryFixingAdviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategoryFixingAdvice>() {

	// JSON names, in the order of their indices in fromJson
	private val options: JsonReader.Options = JsonReader.Options.of(
		"categoryId", "thumbnail", "name", "marketingClaim", "resultCount", "score", "hasHighScore"
	)


	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "categoryId")
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "thumbnail")
	private val intAdapter: JsonAdapter<Int> =
		moshi.adapter(Int::class.java, emptySet(), "resultCount")
	/**
	 * Int::class.java is the primitive int class, whereas javaObjectType yields the boxed Float
	 * that the nullable score property needs.
	 */
	private val nullableFloatAdapter: JsonAdapter<Float?> =
		moshi.adapter(Float::class.javaObjectType, emptySet(), "score")
	private val booleanAdapter: JsonAdapter<Boolean> =
		moshi.adapter(Boolean::class.java, emptySet(), "hasHighScore")

	/**
	 * The capacity 42 is the label's exact length: 20 characters of prefix, two parentheses and 20
	 * for the type name.
	 */
	override fun toString(): String =
		buildString(42) { append("GeneratedJsonAdapter(CategoryFixingAdvice)") }

	override fun toJson(writer: JsonWriter, value: CategoryFixingAdvice?) {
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
		writer.name("resultCount")
		intAdapter.toJson(writer, value.resultCount)
		writer.name("score")
		nullableFloatAdapter.toJson(writer, value.score)
		writer.name("hasHighScore")
		booleanAdapter.toJson(writer, value.hasHighScore)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): CategoryFixingAdvice {
		var categoryId: String? = null
		var thumbnail: String? = null
		var name: String? = null
		var marketingClaim: String? = null
		var resultCount: Int? = null
		var score: Float? = null
		var hasHighScore: Boolean? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// Keys may arrive in any order; a repeated key keeps the last value read.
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
					// The null check rejects "resultCount": null with Moshi's unexpected-null
					// error instead of storing null.
					resultCount = intAdapter.fromJson(reader)
					if (resultCount == null) {
						throw Util.unexpectedNull("resultCount", "resultCount", reader)
					}
				}
				5 -> score = nullableFloatAdapter.fromJson(reader)
				6 -> {
					hasHighScore = booleanAdapter.fromJson(reader)
					if (hasHighScore == null) {
						throw Util.unexpectedNull("hasHighScore", "hasHighScore", reader)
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
		// Required properties that never appeared fail here in argument order: categoryId first,
		// then name, then resultCount.
		return CategoryFixingAdvice(
			categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
			thumbnail = thumbnail,
			name = name ?: throw Util.missingProperty("name", "name", reader),
			marketingClaim = marketingClaim,
			resultCount = resultCount ?: throw Util.missingProperty("resultCount", "resultCount", reader),
			score = score,
		).apply {
			// Without a hasHighScore key the local stays null and the value set during
			// construction is kept; {"hasHighScore":true} overwrites it with true.
			this.hasHighScore = hasHighScore ?: this.hasHighScore
		}
	}
}
