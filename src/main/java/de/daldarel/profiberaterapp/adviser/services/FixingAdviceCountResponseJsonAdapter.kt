/*
 * Reads and writes FixingAdviceCountResponse as a JSON object with the keys ResultCount and
 * Facets, handing each value to an adapter obtained from the Moshi instance. fromJson fills
 * nullable locals while walking the object's keys in any order, then builds the response only if
 * both were set.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.adviser.services.AdviceParameter.FixingAdviceParameter

class FixingAdviceCountResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FixingAdviceCountResponse>() {

    /**
     * These indexes are what selectName returns: 0 for ResultCount, 1 for Facets, and -1 for any
     * other key.
     */
    private val options = JsonReader.Options.of("ResultCount", "Facets")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, setOf(), "resultCount")
    private val listOfFixingAdviceParameterAdapter = moshi.adapter<List<FixingAdviceParameter>>(
        Types.newParameterizedType(List::class.java, FixingAdviceParameter::class.java),
        setOf(),
        "facets"
    )

    override fun fromJson(reader: JsonReader): FixingAdviceCountResponse? {
        reader.beginObject()
        var resultCount: Int? = null
        var facets: List<FixingAdviceParameter>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null under a known key throws unexpectedNull, which is a different
                    // error from the key being absent, handled after the loop.
                    resultCount =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCount", "ResultCount", reader)
                }
                1 -> {
                    facets =
                        listOfFixingAdviceParameterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "facets",
                            "Facets",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws missingProperty; if a key
        // repeats, the last value read wins.
        return FixingAdviceCountResponse(
            resultCount = resultCount ?: throw Util.missingProperty("resultCount", "ResultCount", reader),
            facets = facets ?: throw Util.missingProperty("facets", "Facets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FixingAdviceCountResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("ResultCount")
        intAdapter.toJson(writer, value_.resultCount)
        writer.name("Facets")
        listOfFixingAdviceParameterAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 47 equals the length of the text appended: 21 for the prefix with its
        // opening parenthesis, 25 for the class name, 1 for the closing parenthesis.
        val s = StringBuilder(47).append("GeneratedJsonAdapter(FixingAdviceCountResponse)")
        return s.toString()
    }
}
