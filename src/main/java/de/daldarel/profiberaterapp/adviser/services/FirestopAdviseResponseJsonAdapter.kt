/*
 * Converts FirestopAdviseResponse to and from a JSON object with the keys resultCount and advises.
 * The number and the list go through two adapters that Moshi resolves once at construction.
 * fromJson gathers both values in any key order and builds the response only after the object
 * closes, while toJson writes both keys in a fixed order.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [FirestopAdviseResponse].
 */
class FirestopAdviseResponseJsonAdapter (moshi: Moshi) : JsonAdapter<FirestopAdviseResponse>() {
    /**
     * The position of each name is the index selectName returns, 0 for resultCount and 1 for
     * advises, and the when branches in fromJson rely on it.
     */
    private val options = JsonReader.Options.of("resultCount", "advises")
    private val intAdapter : JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "resultCount")
    private val listOfFirestopAdviseAdapter : JsonAdapter<List<FirestopAdvise>> = moshi.adapter(Types.newParameterizedType(List::class.java, FirestopAdvise::class.java), emptySet(), "advises")

    override fun toString(): String {
        return "GeneratedJsonAdapter(FirestopAdviseResponse)"
    }

    /**
     * Unknown keys are skipped and a key given twice keeps its last value. A JSON null or a
     * missing key for either property throws, so a parsed response always has both values.
     */
    override fun fromJson(reader: JsonReader): FirestopAdviseResponse {
        var resultCount: Int? = null
        var advises: List<FirestopAdvise>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    resultCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultCount", "resultCount", reader)
                }
                1 -> {
                        advises = listOfFirestopAdviseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("advises", "advises", reader)
                }
                -1 -> {
                    // selectName returned -1 without consuming the unmatched name, so the name is
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FirestopAdviseResponse(resultCount ?: throw Util.missingProperty("resultCount", "resultCount", reader),
                advises ?: throw Util.missingProperty("advises", "advises", reader))
    }

    override fun toJson(writer: JsonWriter, value_: FirestopAdviseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCount")
        intAdapter.toJson(writer, value_.resultCount)
        writer.name("advises")
        listOfFirestopAdviseAdapter.toJson(writer, value_.advises)
        writer.endObject()
    }
}
