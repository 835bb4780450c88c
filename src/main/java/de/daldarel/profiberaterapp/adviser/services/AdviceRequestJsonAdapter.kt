/*
 * Parses and writes AdviceRequest as a JSON object with a single "map" key holding a
 * string-to-string object. When the key is present, fromJson calls the normal constructor. When it
 * is absent, fromJson calls Kotlin's defaults constructor through reflection so that the declared
 * default, an empty map, applies. It caches that constructor in a volatile field shared across
 * calls.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdviceRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdviceRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("map")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "map")

    /**
     * The field is volatile so that a constructor stored by one thread is visible to others once
     * it has been looked up.
     */
    @Volatile
    private var constructorRef: Constructor<AdviceRequest>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AdviceRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): AdviceRequest {
        var map: Map<String, String>? = null
        // Each set bit marks a parameter still missing. Bit 0 stands for map, so -1 means nothing
        // has been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    map = mapOfStringStringAdapter.fromJson(reader)
                    // An explicit JSON null for "map" is an error, unlike a missing key.
                    if (map == null) {
                        throw Util.unexpectedNull("map", "map", reader)
                    }
                    // Clearing bit 0 records that map was supplied. The mask becomes 0x01.inv(),
                    // which is -2.
                    mask0 = mask0 and 0x01.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals -2 only when "map" was read, so the plain constructor can be used.
        if (mask0 == 0x01.inv()) {
            val result = AdviceRequest.CREATOR

            @Suppress("UNCHECKED_CAST")
            return AdviceRequest(map = map as Map<String, String>)
        }
        // For input {} the mask is still -1. The synthetic constructor then receives map as null
        // with bit 0 set, so Kotlin substitutes emptyMap().
        val localConstructor = this.constructorRef?:AdviceRequest::class.java.getDeclaredConstructor(
            Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { this.constructorRef = it }
        return localConstructor.newInstance(map,
            mask0, /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value_: AdviceRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("map")
        mapOfStringStringAdapter.toJson(writer, value_.map)
        writer.endObject()
    }
}
