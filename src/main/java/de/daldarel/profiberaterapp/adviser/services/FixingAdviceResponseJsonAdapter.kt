/*
 * Converts FixingAdviceResponse to and from a JSON object with the keys resultCount,
 * recommendedCount and advices. fromJson matches each key to an index in options and hands the
 * value to the int adapter or to the list adapter. It skips unknown keys and builds the object
 * only when all three keys were seen. toJson always writes the three fields in a fixed order.
 * Converting the nested advices is left to whatever adapter Moshi supplies for
 * CategoryFixingAdvice.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FixingAdviceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FixingAdviceResponse>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson (resultCount
     * is 0, recommendedCount 1, advices 2), so reordering this list means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "resultCount",
        "recommendedCount",
        "advices",
    )

    /**
     * One Int adapter serves both count fields; the field name argument only labels the adapter
     * for Moshi.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "resultCount",
    )

    /**
     * The element type is built at runtime with Types.newParameterizedType because
     * List<CategoryFixingAdvice> cannot be expressed as a plain Class.
     */
    private val listOfCategoryFixingAdviceAdapter: JsonAdapter<List<CategoryFixingAdvice>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CategoryFixingAdvice::class.java,
            ),
            emptySet(),
            "advices",
        )

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter")
            append('(')
            append("FixingAdviceResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): FixingAdviceResponse {
        // These nullable locals double as "seen" flags: a value still null after the loop means
        // its key never appeared.
        var resultCount: Int? = null
        var recommendedCount: Int? = null
        var advices: List<CategoryFixingAdvice>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once with unexpectedNull, unlike an
                    // absent key, which fails after the loop with missingProperty. A repeated key
                    // simply overwrites the earlier value.
                    resultCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "resultCount",
                            "resultCount",
                            reader,
                        )
                }

                1 -> {
                    recommendedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "recommendedCount",
                            "recommendedCount",
                            reader,
                        )
                }

                2 -> {
                    advices = listOfCategoryFixingAdviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "advices",
                            "advices",
                            reader,
                        )
                }

                -1 -> {
                    // selectName returns -1 for names not in options; both the name and its value
                    // are skipped, so extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction needs all three keys, so for example {"resultCount":3,"advices":[]} throws
        // missingProperty for recommendedCount even though the other two values were read.
        return FixingAdviceResponse(
            resultCount = resultCount ?: throw Util.missingProperty("resultCount", "resultCount", reader),
            recommendedCount = recommendedCount ?: throw Util.missingProperty("recommendedCount", "recommendedCount", reader),
            advices = advices ?: throw Util.missingProperty("advices", "advices", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FixingAdviceResponse?) {
        // A null value is rejected rather than written as JSON null; callers that need null
        // support must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCount")
        intAdapter.toJson(writer, value_.resultCount)
        writer.name("recommendedCount")
        intAdapter.toJson(writer, value_.recommendedCount)
        writer.name("advices")
        listOfCategoryFixingAdviceAdapter.toJson(writer, value_.advices)
        writer.endObject()
    }
}
