/*
 * Converts SearchResultResponse.Dto to and from a JSON object whose only recognized key is
 * searchResult, and hands the nested object to Moshi's adapter for SearchResultResponse. Other
 * keys are skipped, and the wrapper is only built when searchResult is present and non-null.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchResultResponse_DtoJsonAdapter(moshi: Moshi) :
JsonAdapter<SearchResultResponse.Dto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("searchResult")
    /**
     * Fetched once in the constructor and reused on every call, so reading or writing the wrapper
     * needs no further adapter lookups.
     */
    private val searchResultResponseAdapter: JsonAdapter<SearchResultResponse> =
        moshi.adapter(SearchResultResponse::class.java, emptySet(), "searchResult")

    /**
     * The capacity of 46 matches the 21 + 25 characters appended.
     */
    override fun toString(): String =
            StringBuilder(46).append("GeneratedJsonAdapter(").append("SearchResultResponse.Dto)").toString()

    override fun fromJson(reader: JsonReader): SearchResultResponse.Dto {
        var searchResult: SearchResultResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    searchResult = this.searchResultResponseAdapter.fromJson(reader)
                    if (searchResult == null) {
                        throw Util.unexpectedNull("searchResult", "searchResult", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A JSON null value fails earlier with unexpectedNull, and a missing key fails here with
        // missingProperty, so both cases end in an exception instead of a Dto.
        return SearchResultResponse.Dto(
            searchResult = searchResult ?: throw Util.missingProperty("searchResult", "searchResult",
            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchResultResponse.Dto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("searchResult")
        this.searchResultResponseAdapter.toJson(writer, value_.searchResult)
        writer.endObject()
    }
}
