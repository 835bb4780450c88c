/*
 * Converts FirestopAdviseCountResponse to and from JSON through Moshi's streaming reader and
 * writer. Reading matches each key against a fixed option table and hands each value to a shared
 * Int adapter or to the facet list adapter. Results wait in nullable locals until the object
 * closes, so every key must appear with a non-null value. Writing emits the same four keys in a
 * fixed order.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FirestopAdviseCountResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirestopAdviseCountResponse>() {
    /**
     * Key order fixes the indices that selectName returns: 0 for adviseCount, 1 for familyCount, 2
     * for pdfCount and 3 for facets. Reordering the keys without changing the when branches would
     * swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adviseCount", "familyCount",
        "pdfCount", "facets")

    /**
     * One Int adapter serves all three count fields, and the last argument names the property for
     * error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "adviseCount")

    private val listOfFirestopAdviseFacetAdapter:
            JsonAdapter<List<AdviceParameter.FirestopAdviseFacet>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                AdviceParameter.FirestopAdviseFacet::class.java),
            emptySet(), "facets")

    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("FirestopAdviseCountResponse").append(')') }

    public override fun fromJson(reader: JsonReader): FirestopAdviseCountResponse {
        // A null here means the key has not been seen yet, which lets a missing key be told apart
        // from a value that was read.
        var adviseCount: Int? = null
        var familyCount: Int? = null
        var pdfCount: Int? = null
        var facets: List<AdviceParameter.FirestopAdviseFacet>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1. A key that appears twice overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once instead of being left for the
                // missing-key check.
                0 -> adviseCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("adviseCount", "adviseCount", reader)
                1 -> familyCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("familyCount", "familyCount", reader)
                2 -> pdfCount = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pdfCount", "pdfCount", reader)
                3 -> facets = listOfFirestopAdviseFacetAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("facets", "facets", reader)
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are skipped, so an extra key such as {"extra":1}
                    // is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object fails here, after endObject, with a missing-property error.
        return FirestopAdviseCountResponse(
            adviseCount = adviseCount ?: throw
                    Util.missingProperty("adviseCount", "adviseCount", reader),
            familyCount = familyCount ?: throw
                    Util.missingProperty("familyCount", "familyCount", reader),
            pdfCount = pdfCount ?: throw
                    Util.missingProperty("pdfCount", "pdfCount", reader),
            facets = facets ?: throw Util.missingProperty("facets", "facets", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FirestopAdviseCountResponse?) {
        // A null response cannot be written as it is; callers that need null output wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adviseCount")
        intAdapter.toJson(writer, value_.adviseCount)
        writer.name("familyCount")
        intAdapter.toJson(writer, value_.familyCount)
        writer.name("pdfCount")
        intAdapter.toJson(writer, value_.pdfCount)
        writer.name("facets")
        listOfFirestopAdviseFacetAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }
}
