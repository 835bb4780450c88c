/*
 * Converts a RatingStatus to and from a JSON object with the keys hasRated and appStartCount.
 * Reading matches names against fixed options and skips unknown keys along with their values. It
 * throws on a JSON null for a known key, and records in a bitmask which keys were seen. When both
 * keys were seen, the normal constructor is used. Otherwise the Kotlin synthetic defaults
 * constructor is found by reflection, cached in a volatile field, and given the mask so that
 * missing keys take their declared defaults. Writing always emits both keys in that order.
 */
package de.daldarel.profiberaterapp.customer_rating

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RatingStatusJsonAdapter(moshi: Moshi) : JsonAdapter<RatingStatus>() {
    /**
     * selectName returns 0 for hasRated, 1 for appStartCount, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasRated", "appStartCount")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "hasRated")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "appStartCount")

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter")
            append('(')
            append("RatingStatus")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RatingStatus {
        var hasRated: Boolean = false
        var appStartCount: Int = 0
        // Bit 0 stands for hasRated and bit 1 for appStartCount, and a bit is cleared once its key
        // is read. If only hasRated is read, the mask ends as 0xFFFFFFFE.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    hasRated = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasRated", "hasRated", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    appStartCount = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appStartCount", "appStartCount", reader)
                    mask0 = mask0 and 0x02.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is the mask with both low bits cleared, so the defaults path runs whenever
        // either key was absent.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RatingStatus(
                hasRated = hasRated,
                appStartCount = appStartCount
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RatingStatus> = this.constructorRef
                ?: RatingStatus::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                hasRated,
                appStartCount,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RatingStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasRated")
        this.booleanAdapter.toJson(writer, value_.hasRated)
        writer.name("appStartCount")
        this.intAdapter.toJson(writer, value_.appStartCount)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<RatingStatus>? = null
}
