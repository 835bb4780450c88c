/*
 * Converts CdFirestopFischerProducts to and from a JSON object whose only known key is products, a
 * list that each element's adapter decodes. Other keys are skipped. A JSON null for products
 * throws at once, while an absent key throws after the object is closed. Writing rejects a null
 * value and emits exactly one key.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CdFirestopFischerProductsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdFirestopFischerProducts>() {
    /**
     * Index 0 of these options is the products branch in fromJson, and every other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products")

    /**
     * This list adapter decodes each element through Moshi's adapter for CdFirestopFischerProduct,
     * so any error in a single product stops the whole read.
     */
    private val listOfCdFirestopFischerProductAdapter:
            JsonAdapter<List<CdFirestopFischerProduct>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CdFirestopFischerProduct::class.java), emptySet(), "products")

    /**
     * The capacity is exact: 21 characters for the prefix, 25 for the class name and 1 for the
     * parenthesis, which makes 47.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("CdFirestopFischerProducts").append(')') }

    override fun fromJson(reader: JsonReader): CdFirestopFischerProducts {
        var products: List<CdFirestopFischerProduct>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If products appears twice, the second list replaces the first.
                0 -> products = listOfCdFirestopFischerProductAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products", "products", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the key and its value keeps the reader at the next key, even
                    // when the value is nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} reaches this point with products still null and throws
        // missingProperty.
        var result = CdFirestopFischerProducts(
            products = products ?: throw Util.missingProperty("products", "products", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: CdFirestopFischerProducts?) {
        // Nullable values have to go through nullSafe(), because this method throws instead of
        // writing null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfCdFirestopFischerProductAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}
