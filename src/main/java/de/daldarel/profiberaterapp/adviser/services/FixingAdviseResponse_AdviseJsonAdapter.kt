/*
 * Moshi adapter that turns a FixingAdviseResponse.Advise into a JSON object with one "products"
 * field and back, handing the list itself to an adapter taken from the Moshi instance. fromJson
 * walks the object's names and records in a bitmask whether "products" was seen. It then calls
 * either the primary constructor or, if the field was absent, a reflected constructor that
 * receives the mask. That reflected constructor is looked up once and cached in a field shared by
 * all calls.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FixingAdviseResponse_AdviseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FixingAdviseResponse.Advise>() {
    /**
     * Volatile, so a constructor cached by one thread is seen by others; a race between threads
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FixingAdviseResponse.Advise>? = null

    /**
     * selectName returns 0 for "products" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products")

    private val listOfProductAdapter: JsonAdapter<List<FixingAdviseResponse.Product>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, FixingAdviseResponse.Product::class.java),
                    emptySet(),
                    "products"
            )

    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(FixingAdviseResponse.Advise)")
    }

    public override fun fromJson(reader: JsonReader): FixingAdviseResponse.Advise {
        var products: List<FixingAdviseResponse.Product>? = null
        // Bit 0 is cleared once "products" has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    products = listOfProductAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("products", "products", reader)
                    // Clearing bit 0 turns the mask from -1 into -2, which is 1.inv().
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "products" never appeared, the mask stays -1, and its set bit 0 tells the reflected
        // constructor to use the default.
        if (mask0 == 1.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return FixingAdviseResponse.Advise(
                    products = products as List<FixingAdviseResponse.Product>
            )
        }
        // Missing values fall back to their defaults through the synthetic constructor
        val localConstructor: Constructor<FixingAdviseResponse.Advise> = this.constructorRef
                ?: FixingAdviseResponse.Advise::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(products, mask0, /* DefaultConstructorMarker */ null)
    }

    public override fun toJson(writer: JsonWriter, value_: FixingAdviseResponse.Advise?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfProductAdapter.toJson(writer, value_.products)
        writer.endObject()
    }

}
