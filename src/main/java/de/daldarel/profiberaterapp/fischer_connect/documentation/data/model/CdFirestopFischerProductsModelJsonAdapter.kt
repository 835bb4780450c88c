/*
 * Converts CdFirestopFischerProductsModel to and from a JSON object whose single required key,
 * products, holds an array of product objects. Each element goes to the product model's adapter,
 * which in turn parses its variants, so one call here reads the whole tree.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for CdFirestopFischerProductsModel.
 */
class CdFirestopFischerProductsModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdFirestopFischerProductsModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "products"
    )

    private val listOfCdFirestopFischerProductModelAdapter: JsonAdapter<List<CdFirestopFischerProductModel>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CdFirestopFischerProductModel::class.java),
            emptySet(),
            "products"
        )

    /**
     * The capacity of 52 equals 21 for the prefix, 30 for the class name and 1 for the closing
     * parenthesis, so the builder never grows.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CdFirestopFischerProductsModel").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CdFirestopFischerProductsModel {
        var products: List<CdFirestopFischerProductModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null products value fails immediately, while an object without the key fails
                // later at the missing-property check. Any other key is skipped.
                0 -> products = listOfCdFirestopFischerProductModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("products", "products", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CdFirestopFischerProductsModel(
            products = products ?: throw Util.missingProperty("products", "products", reader)
        )
    }

    /**
     * Only products is written, so keys skipped while reading are gone after a round trip.
     */
    override fun toJson(writer: JsonWriter, value_: CdFirestopFischerProductsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        listOfCdFirestopFischerProductModelAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}
