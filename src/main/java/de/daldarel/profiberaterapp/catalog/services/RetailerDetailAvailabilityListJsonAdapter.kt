/*
 * Converts RetailerDetailAvailabilityList to and from JSON with Moshi, reading Channel, Groups,
 * Retailer and a lowercase retailer key. fromJson gathers values into locals and uses a bit mask
 * to track whether the defaulted retailer parameter was supplied. When it was, the primary
 * constructor is called; otherwise a reflectively found Kotlin defaults constructor computes it
 * from retailerWrapped. That constructor is looked up once and cached across calls. toJson writes
 * all four keys, so its output carries the unwrapped retailer list alongside the wrapped one.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerResultGroup

import java.lang.reflect.Constructor

class RetailerDetailAvailabilityListJsonAdapter(moshi: Moshi) : JsonAdapter<RetailerDetailAvailabilityList>() {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String?>

    private val nullableListOfRetailerResultGroupAdapter: JsonAdapter<List<RetailerResultGroup>?>

    private val listOfRetailerWrappedAdapter: JsonAdapter<List<RetailerWrapped>>

    private val listOfRetailerAdapter: JsonAdapter<List<Retailer>>

    /**
     * Written after the first lookup and marked volatile so other threads see it; concurrent first
     * calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RetailerDetailAvailabilityList>? = null

    override fun toString(): String {
        return StringBuilder(52).apply {
            append("GeneratedJsonAdapter(RetailerDetailAvailabilityList)")
        }.toString()
    }

    @Suppress("IMPLICIT_NOTHING_AS_TYPE_PARAMETER")
    override fun fromJson(reader: JsonReader): RetailerDetailAvailabilityList? {
        var channel: String? = null
        var groups: List<RetailerResultGroup>? = null
        var retailerWrapped: List<RetailerWrapped>? = null
        var retailer: List<Retailer>? = null
        reader.beginObject()
        // Every bit starts set, meaning every defaulted parameter is missing; only bit 3 (value 8,
        // the fourth parameter, retailer) is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            // Index 3 matches only the lowercase retailer key; Retailer with a capital R goes to
            // index 2 and fills retailerWrapped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "channel", "Channel",
                    reader
                )
                1 -> groups = nullableListOfRetailerResultGroupAdapter.fromJson(reader)
                2 -> retailerWrapped = listOfRetailerWrappedAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "retailerWrapped",
                    "Retailer",
                    reader
                )
                3 -> {
                    retailer = listOfRetailerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "retailer",
                        "retailer",
                        reader
                    )
                    // Clearing bit 3 records that retailer came from JSON, so the default mapping
                    // from retailerWrapped is not applied.
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 3 cleared is -1 and ~8 = -9, a value reached only after the lowercase
        // retailer key was read.
        if (mask0 == -9) {
            // All defaulted parameters were read, so the primary constructor is called directly
            return RetailerDetailAvailabilityList(
                channel ?: throw Util.missingProperty("channel", "Channel", reader),
                groups,
                retailerWrapped ?: throw Util.missingProperty("retailerWrapped", "Retailer", reader),
                retailer as List<Retailer>
            )
        }
        var constructor: Constructor<RetailerDetailAvailabilityList>? = constructorRef
        if (constructor == null) {
            // The parameters are the four fields, then the Int mask and the marker type Kotlin
            // adds to its defaults constructor; the mask tells it which arguments to replace with
            // their default expressions.
            constructor = RetailerDetailAvailabilityList::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        // Here mask0 can only be -1, so the null passed for retailer is ignored and replaced by
        // retailerWrapped mapped to each entry's retailer; the trailing null fills the marker
        // slot.
        val instance = constructor.newInstance(
            channel ?: throw Util.missingProperty("channel", "Channel", reader),
            groups,
            retailerWrapped ?: throw Util.missingProperty("retailerWrapped", "Retailer", reader),
            retailer,
            mask0,
            null
        )
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: RetailerDetailAvailabilityList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.name("Groups")
        nullableListOfRetailerResultGroupAdapter.toJson(writer, value_.groups)
        writer.name("Retailer")
        listOfRetailerWrappedAdapter.toJson(writer, value_.retailerWrapped)
        writer.name("retailer")
        listOfRetailerAdapter.toJson(writer, value_.retailer)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("Channel", "Groups", "Retailer", "retailer")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "channel")
        nullableListOfRetailerResultGroupAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, RetailerResultGroup::class.java),
            emptySet(),
            "groups"
        )
        listOfRetailerWrappedAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, RetailerWrapped::class.java),
            emptySet(),
            "retailerWrapped"
        )
        listOfRetailerAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, Retailer::class.java),
            emptySet(),
            "retailer"
        )
    }
}
