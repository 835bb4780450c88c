/*
 * Converts between RetailerSearchRange and a JSON object with the keys Minimum, Maximum, Unit and
 * NearbyRetailers, using Moshi. fromJson reads the keys in any order into nullable locals and
 * records in a bit mask whether NearbyRetailers appeared. It then builds the object through the
 * plain constructor, or, when that key was absent, through a constructor found by reflection and
 * cached for later calls. toJson always writes all four keys.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RetailerSearchRangeJsonAdapter constructor(
        moshi: Moshi
) : JsonAdapter<RetailerSearchRange>() {
    /**
     * selectName returns a key's position in this list, so this order must match branches 0 to 3
     * in fromJson; keys match only by exact spelling.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Minimum", "Maximum", "Unit",
            "NearbyRetailers")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "minimum")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "unit")
    private val listOfMatchingRetailerAdapter: JsonAdapter<List<MatchingRetailer>> =
            moshi.adapter<List<MatchingRetailer>>(Types.newParameterizedType(List::class.java,
                    MatchingRetailer::class.java), emptySet(), "retailers")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RetailerSearchRange").append(')') }

    /**
     * A repeated key overwrites the earlier value. A key holding null throws at once, while a
     * required key that never appears throws only after the whole object is read.
     */
    override fun fromJson(reader: JsonReader): RetailerSearchRange {
        var minimum: Int? = null
        var maximum: Int? = null
        var unit: String? = null
        var retailers: List<MatchingRetailer>? = null
        // Every bit starts set, and only bit 3 (value 8) is ever cleared, so after the loop the
        // mask is either -1 or -9.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    minimum = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum",
                            "Minimum", reader)
                }
                1 -> {
                    maximum = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum",
                            "Maximum", reader)
                }
                2 -> {
                    unit = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit",
                            "Unit", reader)
                }
                3 -> {
                    retailers = this.listOfMatchingRetailerAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("retailers", "NearbyRetailers", reader)
                    // Clear bit 3: "NearbyRetailers" was present, so its default is not needed
                    mask0 = mask0 and (8).inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // arrays or objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"Minimum":1,"Maximum":25,"Unit":"km","NearbyRetailers":[]} gives -1 and not 8
        // = -9, so this branch runs; retailers!! holds because bit 3 is cleared only after
        // retailers gets a non-null value.
        if (mask0 == (-9)) {
            return RetailerSearchRange(
                    minimum = minimum ?: throw Util.missingProperty("minimum", "Minimum", reader),
                    maximum = maximum ?: throw Util.missingProperty("maximum", "Maximum", reader),
                    unit = unit ?: throw Util.missingProperty("unit", "Unit", reader),
                    retailers = retailers!!)
        } else {
            // The synthetic constructor fills in defaults for the parameters whose mask bits are set
            val constructorRef = this.constructorRef ?: RetailerSearchRange::class.java
                    .getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Here the mask is still -1 and retailers is null; the three required values are
            // checked first, and the trailing null fills the marker parameter.
            return constructorRef.newInstance(
                    minimum ?: throw Util.missingProperty("minimum", "Minimum", reader),
                    maximum ?: throw Util.missingProperty("maximum", "Maximum", reader),
                    unit ?: throw Util.missingProperty("unit", "Unit", reader),
                    retailers,
                    mask0,
                    null
            )
        }
    }

    /**
     * Output uses the same key names that fromJson accepts, so reading it back always takes the
     * direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: RetailerSearchRange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("Minimum")
        this.intAdapter.toJson(writer, value_.minimum)
        writer.name("Maximum")
        this.intAdapter.toJson(writer, value_.maximum)
        writer.name("Unit")
        this.stringAdapter.toJson(writer, value_.unit)
        writer.name("NearbyRetailers")
        this.listOfMatchingRetailerAdapter.toJson(writer, value_.retailers)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor found on one thread visible to the others; threads that race
     * each repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RetailerSearchRange>? = null
}
