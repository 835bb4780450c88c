/*
 * Converts RetailerAvailabilityList to and from a JSON object with the keys Channel, Group and
 * Retailer, using Moshi. Each field value goes through a nested adapter taken from the Moshi
 * instance at construction. fromJson collects the three values in locals while it scans the object
 * and builds the result only after endObject, so the required-field checks run once the whole
 * object has been consumed.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerResultGroup

class RetailerAvailabilityListJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerAvailabilityList>() {
    /**
     * Key order here fixes the indices selectName returns: 0 for Channel, 1 for Group, 2 for
     * Retailer and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Channel", "Group", "Retailer")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "channel")

    private val nullableListOfRetailerResultGroupAdapter: JsonAdapter<List<RetailerResultGroup>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RetailerResultGroup::class.java),
            emptySet(),
            "group"
        )

    private val listOfAvailableRetailerAdapter: JsonAdapter<List<AvailableRetailer>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AvailableRetailer::class.java),
            emptySet(),
            "retailer"
        )

    override fun toString(): String {
        return StringBuilder(46).apply {
            append("GeneratedJsonAdapter(RetailerAvailabilityList)")
        }.toString()
    }

    @Suppress("IMPLICIT_NOTHING_AS_TYPE_PARAMETER")
    override fun fromJson(reader: JsonReader): RetailerAvailabilityList? {
        var channel: String? = null
        var group: List<RetailerResultGroup>? = null
        var retailer: List<AvailableRetailer>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // response do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for Channel or Retailer throws at once, while Group
                // accepts null or may be absent.
                0 -> channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel", "Channel", reader)
                1 -> group = nullableListOfRetailerResultGroupAdapter.fromJson(reader)
                2 -> retailer = listOfAvailableRetailerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "retailer",
                    "Retailer",
                    reader
                )
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so a missing Channel or Retailer throws
        // here, while a missing Group becomes null.
        return RetailerAvailabilityList(
            channel ?: throw Util.missingProperty("channel", "Channel", reader),
            group,
            retailer ?: throw Util.missingProperty("retailer", "Retailer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RetailerAvailabilityList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.name("Group")
        nullableListOfRetailerResultGroupAdapter.toJson(writer, value_.group)
        writer.name("Retailer")
        listOfAvailableRetailerAdapter.toJson(writer, value_.retailer)
        writer.endObject()
    }
}
