/*
 * Converts FixingAdviseResponse to and from JSON, keeping the class's constructor defaults for
 * keys that are missing. fromJson clears one bit of mask0 for each key it reads. If both keys were
 * seen, it calls the primary constructor directly. Otherwise it calls, via reflection, Kotlin's
 * synthetic defaults constructor, which fills in the unset parameters from their declared
 * defaults. That constructor is looked up once and cached in constructorRef. toJson always writes
 * both fields.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FixingAdviseResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FixingAdviseResponse>() {
    /**
     * Index 0 (resultCount) maps to bit 0 of mask0 and index 1 (advises) to bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "resultCount",
        "advises",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "resultCount",
    )

    private val listOfAdviseAdapter: JsonAdapter<List<FixingAdviseResponse.Advise>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            FixingAdviseResponse.Advise::class.java,
        ),
        emptySet(),
        "advises",
    )

    /**
     * Volatile so a constructor cached by one thread is seen by others. If two threads make the
     * first call at the same time, each may do the lookup and the later write wins.
     */
    @Volatile
    private var constructorRef: Constructor<FixingAdviseResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter")
            append('(')
            append("FixingAdviseResponse")
            append(')')
        }

    override fun fromJson(reader: JsonReader): FixingAdviseResponse {
        // The 0 is only a placeholder; when the key is absent, its mask bit stays set and the
        // defaults constructor ignores this value.
        var resultCount: Int = 0
        var advises: List<FixingAdviseResponse.Advise>? = null
        // -1 has every bit set, which means "use the default" for each parameter until its key is
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    resultCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "resultCount",
                            "resultCount",
                            reader,
                        )
                    // Clearing bit 0 marks resultCount as supplied, so mask0 becomes 0xFFFFFFFE.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    // An explicit JSON null for advises throws instead of falling back to the
                    // empty-list default; only a missing key gets the default.
                    advises = listOfAdviseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "advises",
                            "advises",
                            reader,
                        )
                    // Clearing bit 1 marks advises as supplied; with both keys read, mask0 equals
                    // 0xFFFFFFFC.
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties present: no defaults needed, so call the primary constructor directly
        return if (mask0 == 0xfffffffc.toInt()) {
            FixingAdviseResponse(
                resultCount = resultCount,
                advises = advises as List<FixingAdviseResponse.Advise>,
            )
        } else {
            // Example: {"resultCount":4} leaves mask0 at 0xFFFFFFFD, so this branch runs. The
            // constructor looked up here takes the two declared parameters, an int mask and a
            // marker.
            val localConstructor: Constructor<FixingAdviseResponse> =
                constructorRef ?: FixingAdviseResponse::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // advises may still be null here; because its mask bit is set, the constructor
            // replaces it with listOf(). The trailing null fills the marker parameter.
            localConstructor.newInstance(
                    resultCount,
                    advises,
                    mask0,
                    null,
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FixingAdviseResponse?) {
        // Null values are refused; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCount")
        intAdapter.toJson(writer, value_.resultCount)
        writer.name("advises")
        listOfAdviseAdapter.toJson(writer, value_.advises)
        writer.endObject()
    }
}
