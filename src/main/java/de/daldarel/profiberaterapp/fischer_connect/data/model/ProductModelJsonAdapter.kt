/*
 * Maps ProductModel to and from a JSON object with three string fields and one boolean. One String
 * adapter handles articleNumber, name and productPictureUrl, and a Boolean adapter handles
 * fischer. Parsing fills nullable locals in any key order, skips unknown keys and builds the model
 * only after the object ends. Writing emits all four keys in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [ProductModel].
 */
internal class ProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductModel>() {
    /**
     * The position of each name here is the index selectName returns, so this list must stay in
     * step with branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("articleNumber", "fischer",
            "name", "productPictureUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "articleNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "fischer")

    override fun toString(): String = "GeneratedJsonAdapter(${"ProductModel"})"

    override fun fromJson(reader: JsonReader): ProductModel {
        var articleNumber: String? = null
        var fischer: Boolean? = null
        var name: String? = null
        var productPictureUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a present key throws at once instead of leaving the local null,
                // so null and missing keys produce different exceptions.
                0 -> articleNumber = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("articleNumber", "articleNumber", reader)
                1 -> fischer = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fischer", "fischer", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                3 -> productPictureUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("productPictureUrl", "productPictureUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader lined up on the next
                    // key, so extra fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any of the four keys never appeared, its local is still null and missingProperty
        // throws; for example, an object without productPictureUrl fails here after the whole
        // object has been read.
        return ProductModel(
                articleNumber = articleNumber ?: throw Util.missingProperty("articleNumber",
                        "articleNumber", reader),
                fischer = fischer ?: throw Util.missingProperty("fischer", "fischer", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                productPictureUrl = productPictureUrl ?: throw
                Util.missingProperty("productPictureUrl", "productPictureUrl", reader)
        )
    }

    /**
     * A null value throws NullPointerException, so nullable values have to be written through the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: ProductModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("articleNumber")
        stringAdapter.toJson(writer, value.articleNumber)
        writer.name("fischer")
        booleanAdapter.toJson(writer, value.fischer)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("productPictureUrl")
        stringAdapter.toJson(writer, value.productPictureUrl)
        writer.endObject()
    }
}
