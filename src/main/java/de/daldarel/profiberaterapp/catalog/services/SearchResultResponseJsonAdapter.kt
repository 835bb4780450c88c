/*
 * Reads and writes the JSON form of SearchResultResponse: an object with keys paging, groups,
 * resultCount and records, each handled by a delegate adapter built once from the Moshi instance
 * in the constructor. fromJson accepts the keys in any order, keeps the last value seen for each
 * key and skips unknown keys. Only after endObject does it check that paging, resultCount and
 * records were present, so groups is the only key that may be absent or null. toJson emits the
 * four keys in one fixed order.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SearchResultResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResultResponse>() {
    /**
     * The index order here is what selectName returns and what the when branches in fromJson
     * match: 0 paging, 1 groups, 2 resultCount, 3 records, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "groups", "resultCount",
        "records")
    private val pagingInfoAdapter: JsonAdapter<PagingInfo> = moshi.adapter(PagingInfo::class.java,
                emptySet(), "paging")
    private val nullableArrayOfSearchResultGroupAdapter:
            JsonAdapter<Array<SearchResultGroup>?> =
        moshi.adapter(Types.arrayOf(SearchResultGroup::class.java), emptySet(), "groups")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "resultCount")
    /**
     * Passing RecordQualifier makes Moshi look up the adapter registered for that qualifier on
     * List<Record>, not the plain list adapter.
     */
    private val listOfRecordAtRecordQualifierAdapter: JsonAdapter<List<Record>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Record::class.java),
        setOf(RecordQualifier()), "records")

    /**
     * The capacity of 42 is exactly the 21 + 21 characters appended.
     */
    override fun toString(): String =
            StringBuilder(42).append("GeneratedJsonAdapter(").append("SearchResultResponse)").toString()

    override fun fromJson(reader: JsonReader): SearchResultResponse {
        var paging: PagingInfo? = null
        var groups: Array<SearchResultGroup>? = null
        var resultCount: Int? = null
        var records: List<Record>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paging = this.pagingInfoAdapter.fromJson(reader)
                    if (paging == null) {
                        throw Util.unexpectedNull("paging", "paging", reader)
                    }
                }
                1 -> {
                    groups = this.nullableArrayOfSearchResultGroupAdapter.fromJson(reader)
                }
                2 -> {
                    resultCount = this.intAdapter.fromJson(reader)
                    if (resultCount == null) {
                        throw Util.unexpectedNull("resultCount", "resultCount", reader)
                    }
                }
                3 -> {
                    records = this.listOfRecordAtRecordQualifierAdapter.fromJson(reader)
                    if (records == null) {
                        throw Util.unexpectedNull("records", "records", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Presence is checked here, after the whole object has been consumed, so a missing key is
        // reported by missingProperty, while an explicit JSON null was already rejected above with
        // unexpectedNull. Example: {"paging":{...},"resultCount":3,"records":[],"x":1} gives
        // groups = null and skips x.
        return SearchResultResponse(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            groups = groups,
            resultCount = resultCount ?: throw Util.missingProperty("resultCount", "resultCount", reader),
            records = records ?: throw Util.missingProperty("records", "records", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchResultResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        this.pagingInfoAdapter.toJson(writer, value_.paging)
        writer.name("groups")
        this.nullableArrayOfSearchResultGroupAdapter.toJson(writer, value_.groups)
        writer.name("resultCount")
        this.intAdapter.toJson(writer, value_.resultCount)
        writer.name("records")
        this.listOfRecordAtRecordQualifierAdapter.toJson(writer, value_.records)
        writer.endObject()
    }
}
