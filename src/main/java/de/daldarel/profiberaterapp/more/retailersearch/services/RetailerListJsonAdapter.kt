/*
 * Reads and writes a RetailerList from JSON with the keys "Groups", "RecordCount" and "Retailers",
 * using one nested adapter for each field. fromJson collects each field into a nullable local and
 * builds the object only after the whole JSON object has been read. toJson writes the three keys
 * in a fixed order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RetailerListJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerList>() {
    /**
     * selectName returns a key's index in this list: 0 for Groups, 1 for RecordCount, 2 for
     * Retailers. It returns -1 for any other key. The when branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("Groups", "RecordCount", "Retailers")

    private val listOfRetailerResultGroupAdapter: JsonAdapter<List<RetailerResultGroup>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RetailerResultGroup::class.java),
            emptySet(), "groups"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "recordCount")

    private val listOfMatchingRetailerAdapter: JsonAdapter<List<MatchingRetailer>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, MatchingRetailer::class.java),
            emptySet(), "retailers"
        )

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(RetailerList)") }

    override fun fromJson(reader: JsonReader): RetailerList {
        // Null here means the key has not been seen yet. If a key appears twice, the later value
        // overwrites the earlier one.
        var groups: List<RetailerResultGroup>? = null
        var recordCount: Int? = null
        var retailers: List<MatchingRetailer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but decodes to null fails here with unexpectedNull. This
                // is kept apart from a key that is absent, which fails later with missingProperty.
                0 -> groups = listOfRetailerResultGroupAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("groups", "Groups", reader)
                1 -> recordCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recordCount", "RecordCount", reader)
                2 -> retailers = listOfMatchingRetailerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("retailers", "Retailers", reader)
                -1 -> {
                    // Unknown name, skip it and its value
                    reader.skipName()
                    // For example, in {"Groups":[],"RecordCount":3,"Retailers":[],"Extra":1} the
                    // key "Extra" and its value 1 are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null at this point had no key in the object, so decoding fails instead
        // of building a partial object.
        return RetailerList(
            groups = groups ?: throw Util.missingProperty("groups", "Groups", reader),
            recordCount = recordCount ?: throw Util.missingProperty("recordCount", "RecordCount", reader),
            retailers = retailers ?: throw Util.missingProperty("retailers", "Retailers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RetailerList?) {
        if (value_ == null) {
            // A null value is rejected because the adapter always writes an object. Only a
            // nullSafe wrapper can emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order the options list declares.
        writer.beginObject()
        writer.name("Groups")
        listOfRetailerResultGroupAdapter.toJson(writer, value_.groups)
        writer.name("RecordCount")
        intAdapter.toJson(writer, value_.recordCount)
        writer.name("Retailers")
        listOfMatchingRetailerAdapter.toJson(writer, value_.retailers)
        writer.endObject()
    }
}
