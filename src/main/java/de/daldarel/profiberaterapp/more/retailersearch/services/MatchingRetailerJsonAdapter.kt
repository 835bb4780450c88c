/*
 * Moshi adapter that turns a MatchingRetailer into a JSON object with the keys Distance, Unit and
 * Retailer, and back. Reading matches each name against the prebuilt options and hands the value
 * to the adapter for its type. Unknown keys are skipped. A key whose value is an explicit null
 * fails as soon as it is read, and a key that never appears fails after the object closes. Writing
 * emits the three keys in a fixed order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class MatchingRetailerJsonAdapter(moshi: Moshi) : JsonAdapter<MatchingRetailer>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("Distance", "Unit", "Retailer")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "distance")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unit")
    private val retailerAdapter: JsonAdapter<Retailer> =
        moshi.adapter(Retailer::class.java, emptySet(), "retailer")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(MatchingRetailer)")
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): MatchingRetailer {
        var distance: Double? = null
        var unit: String? = null
        var retailer: Retailer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options (0 Distance, 1 Unit, 2 Retailer), or -1
            // for any other name, which is then still unread. For example, a "Foo" key is consumed
            // by skipName and its value by skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the earlier one.
                0 -> distance =
                    doubleAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "distance", "Distance", reader
                        )
                1 -> unit =
                    stringAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "unit", "Unit", reader
                        )
                2 -> retailer =
                    retailerAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "retailer", "Retailer", reader
                        )
            }
        }
        reader.endObject()
        // A null here means the key was absent, because an explicit null value would already have
        // thrown unexpectedNull.
        return MatchingRetailer(
            distance = distance ?: throw Util.missingProperty("distance", "Distance",
                reader),
            unit = unit ?: throw Util.missingProperty("unit", "Unit",
                reader),
            retailer = retailer ?: throw Util.missingProperty("retailer", "Retailer",
                reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: MatchingRetailer?) {
        // The type parameter allows null, but this adapter rejects it; the nullSafe wrapper
        // handles null values instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("Unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("Retailer")
        retailerAdapter.toJson(writer, value_.retailer)
        writer.endObject()
    }
}
