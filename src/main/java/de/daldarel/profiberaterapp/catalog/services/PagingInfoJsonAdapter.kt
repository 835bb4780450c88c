/*
 * Converts PagingInfo to and from a JSON object by field name. On reading, each key is matched
 * against a fixed list of names and keys that are not on it are skipped. The three integers must
 * be present and non-null. The value of nextLink is handed to whatever adapter Moshi supplies for
 * a String carrying SearchParamsQualifier. On writing, all four keys are written in a fixed order,
 * with nextPath stored under nextLink.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PagingInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PagingInfo>() {
    /**
     * The position of each name in this list is the index that selectName returns, so the list
     * order must match the branches 0 to 3 below.
     */
    private val options = JsonReader.Options.of("currentPage", "pageCount", "resultsPerPage", "nextLink")
    private val intAdapter = moshi.adapter<Int>(Int::class.java,
            emptySet(), "currentPage")
    private val nullableStringAtSearchParamsQualifierAdapter =
            moshi.adapter<String?>(String::class.java,
                    setOf(SearchParamsQualifier()), "nextPath")

    override fun fromJson(reader: JsonReader): PagingInfo {
        var currentPage: Int? = null
        var pageCount: Int? = null
        var resultsPerPage: Int? = null
        var nextPath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails right here, while a key that is absent fails only after the
                // loop. For example, {"currentPage":null} throws here, but {} throws at the
                // missing-property check.
                0 -> currentPage = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                1 -> pageCount = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("pageCount", "pageCount", reader)
                2 -> resultsPerPage = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("resultsPerPage", "resultsPerPage", reader)
                // No null check is made here, so a null or absent nextLink leaves nextPath null.
                3 -> nextPath = nullableStringAtSearchParamsQualifierAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PagingInfo(currentPage ?: throw Util.missingProperty("currentPage",
                "currentPage", reader), pageCount
                ?: throw Util.missingProperty("pageCount", "pageCount", reader),
                resultsPerPage ?: throw Util.missingProperty("resultsPerPage",
                        "resultsPerPage", reader), nextPath)
    }

    override fun toJson(writer: JsonWriter, value_: PagingInfo?) {
        // The adapter itself rejects a null value; writing a null PagingInfo needs the adapter to
        // be wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        intAdapter.toJson(writer, value_.currentPage)
        writer.name("pageCount")
        intAdapter.toJson(writer, value_.pageCount)
        writer.name("resultsPerPage")
        intAdapter.toJson(writer, value_.resultsPerPage)
        writer.name("nextLink")
        nullableStringAtSearchParamsQualifierAdapter.toJson(writer, value_.nextPath)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("PagingInfo")
            append(')')
        }
    }
}
