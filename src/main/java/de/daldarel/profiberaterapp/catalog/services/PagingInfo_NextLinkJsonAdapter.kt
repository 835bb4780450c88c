/*
 * Reads a JSON object into a NextLink, keeping only its searchParams key and ignoring any other
 * key. A value that is absent and a value that is null both give a null searchParams. Writing
 * produces a single-key object with searchParams.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PagingInfo_NextLinkJsonAdapter(moshi: Moshi) : JsonAdapter<PagingInfo.NextLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("searchParams")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "searchParams")

    override fun fromJson(reader: JsonReader): PagingInfo.NextLink {
        var searchParams: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> searchParams = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PagingInfo.NextLink(searchParams)
    }

    override fun toJson(writer: JsonWriter, value_: PagingInfo.NextLink?) {
        // A null NextLink is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("searchParams")
        nullableStringAdapter.toJson(writer, value_.searchParams)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("PagingInfo.NextLink")
        append(')')
    }
}
