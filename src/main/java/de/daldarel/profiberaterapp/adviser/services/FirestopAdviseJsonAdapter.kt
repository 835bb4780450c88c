/*
 * Converts FirestopAdvise values to and from a JSON object with two required arrays, "products"
 * and "useCases". Each array goes through a list adapter that the given Moshi builds from a
 * parameterized List type. Element conversion is therefore left to Moshi's adapters for
 * FixingAdviseResponse.Product and FirestopAdviseUseCase. fromJson reads both keys in any order,
 * skips others, and builds the result only after the object closes.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FirestopAdviseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirestopAdvise>() {

	// JSON names, in the order of their indices in fromJson
	private val options: JsonReader.Options = JsonReader.Options.of(
		"products", "useCases"
	)

	/**
	 * Types.newParameterizedType keeps the element type that List::class.java alone would lose, so
	 * Moshi can pick the element adapter.
	 */
	private val listOfProductAdapter: JsonAdapter<List<FixingAdviseResponse.Product>> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, FixingAdviseResponse.Product::class.java),
			emptySet(), "products"
		)

	private val listOfFirestopAdviseUseCaseAdapter: JsonAdapter<List<FirestopAdviseUseCase>> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, FirestopAdviseUseCase::class.java),
			emptySet(), "useCases"
		)

	override fun toString(): String =
		buildString(36) { append("GeneratedJsonAdapter(FirestopAdvise)") }

	override fun toJson(writer: JsonWriter, value: FirestopAdvise?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("products")
		listOfProductAdapter.toJson(writer, value.products)
		writer.name("useCases")
		listOfFirestopAdviseUseCaseAdapter.toJson(writer, value.useCases)
		writer.endObject()
	}

	override fun fromJson(reader: JsonReader): FirestopAdvise {
		var products: List<FixingAdviseResponse.Product>? = null
		var useCases: List<FirestopAdviseUseCase>? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// An empty array is accepted and yields an empty list; only null or a missing key is
			// rejected.
			when (reader.selectName(options)) {
				0 -> {
					products = listOfProductAdapter.fromJson(reader)
					if (products == null) {
						throw Util.unexpectedNull("products", "products", reader)
					}
				}
				1 -> {
					useCases = listOfFirestopAdviseUseCaseAdapter.fromJson(reader)
					if (useCases == null) {
						throw Util.unexpectedNull("useCases", "useCases", reader)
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
		// {"products":[]} fails here because useCases was never set, even though products was
		// read.
		return FirestopAdvise(
			products = products ?: throw Util.missingProperty("products", "products", reader),
			useCases = useCases ?: throw Util.missingProperty("useCases", "useCases", reader),
		)
	}
}
