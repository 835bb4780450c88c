/*
 * Reads and writes FirestopAdviseRequest as a JSON object with a single map key holding string
 * pairs. Because map has a default value, reading uses a bit mask to track whether the key was
 * present. When it was absent, the object is built through a reflective constructor that fills in
 * the default.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class FirestopAdviseRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirestopAdviseRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("map")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, String::class.java), emptySet(), "map")

    @Volatile
    private var constructorRef: Constructor<FirestopAdviseRequest>? = null

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("FirestopAdviseRequest").append(')') }

    public override fun fromJson(reader: JsonReader): FirestopAdviseRequest {
        var map: Map<String, String>? = null
        // With all bits set, every defaulted parameter still counts as unset; bit 0 stands for
        // map.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    map = mapOfStringStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("map", "map", reader)
                    // Clearing bit 0 records that map came from the JSON, which leaves mask0 at
                    // 0xfffffffe.
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All parameters with default values were set, so the primary constructor can be used
        if (mask0 == 0xfffffffe.toInt()) {
            // Reaching this line means map was read, so the plain constructor receives it
            // directly.
            return FirestopAdviseRequest(
                map = map as Map<String, String>
            )
        }
        // The constructor is looked up once and kept in constructorRef. Its Int argument is the
        // mask, where a set bit tells it to use the default value. Volatile makes the cached value
        // visible to other threads, and a race at worst looks it up twice.
        val localConstructor: Constructor<FirestopAdviseRequest> = this.constructorRef ?:
                FirestopAdviseRequest::class.java.getDeclaredConstructor(Map::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
        // For the JSON {}, mask0 stays -1, so map is passed as null and the object gets the empty
        // default map.
        return localConstructor.newInstance(
            map,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: FirestopAdviseRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("map")
        mapOfStringStringAdapter.toJson(writer, value_.map)
        writer.endObject()
    }
}
