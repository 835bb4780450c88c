/*
 * Reads and writes ProductVariantResponse.Dto as a JSON object with six capitalized keys, handing
 * each value to a Moshi adapter that is looked up once in the constructor. fromJson walks the
 * object one key at a time and matches each name by its index in the options table. It keeps the
 * values in local variables and builds the Dto only after endObject, so the order of keys in the
 * input does not matter. ProductId is the only required key, and the other five may be absent or
 * null. toJson writes the six keys in a fixed order.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import de.daldarel.profiberaterapp.catalog.model.AssemblyMedia
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.util.moshi.Documents
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry

import java.io.IOException

class ProductVariantResponse_DtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductVariantResponse.Dto>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is ProductId and 5 is
     * Attributes. Reordering these strings means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "ProductId",
            "TextList",
            "AssemblyMedia",
            "Documents",
            "Media",
            "Attributes"
    )

    /**
     * The last argument is the property name Moshi reports if it cannot supply an adapter for the
     * type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "productId")

    /**
     * Whatever this adapter returns, including null, is stored as is, so a JSON null for TextList
     * leaves the field null.
     */
    private val nullableListOfTextListEntryAdapter: JsonAdapter<List<TextListEntry>> = moshi.adapter(Types.newParameterizedType(List::class.java, TextListEntry::class.java),
            emptySet(), "textList")

    private val nullableListOfAssemblyMediaAdapter: JsonAdapter<List<AssemblyMedia>> = moshi.adapter(Types.newParameterizedType(List::class.java, AssemblyMedia::class.java),
            emptySet(), "assemblyMedia")

    private val nullableDocumentsAdapter: JsonAdapter<Documents> = moshi.adapter(Documents::class.java,
            emptySet(), "documents")

    private val nullableListOfMediaInfoAdapter: JsonAdapter<List<MediaInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java, MediaInfo::class.java),
            emptySet(), "media")

    private val nullableListOfAttributeAdapter: JsonAdapter<List<ProductVariantResponse.Attribute>> = moshi.adapter(Types.newParameterizedType(List::class.java, ProductVariantResponse.Attribute::class.java),
            emptySet(), "attributes")

    override fun toString(): String = "GeneratedJsonAdapter(ProductVariantResponse.Dto)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ProductVariantResponse.Dto {
        reader.beginObject()
        // Every local starts as null, so after the loop a null productId shows that the key never
        // appeared.
        var productId: String? = null
        var textList: List<TextListEntry>? = null
        var assemblyMedia: List<AssemblyMedia>? = null
        var documents: Documents? = null
        var media: List<MediaInfo>? = null
        var attributes: List<ProductVariantResponse.Attribute>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and its whole value must be skipped so
                    // that the reader stops at the next name. For example, "Foo":[1,{"a":2}] is
                    // dropped in one step.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "ProductId":null fails here at once with unexpectedNull. A missing
                // key fails only after the loop, with missingProperty.
                0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "ProductId", reader)
                1 -> textList = nullableListOfTextListEntryAdapter.fromJson(reader)
                2 -> assemblyMedia = nullableListOfAssemblyMediaAdapter.fromJson(reader)
                3 -> documents = nullableDocumentsAdapter.fromJson(reader)
                4 -> media = nullableListOfMediaInfoAdapter.fromJson(reader)
                5 -> attributes = nullableListOfAttributeAdapter.fromJson(reader)
            }
        }
        // The closing brace must be consumed before returning, or a caller reading further would
        // find the reader still inside this object.
        reader.endObject()
        // For example, {"ProductId":"P1"} yields a Dto with productId P1 and the other five fields
        // null.
        return ProductVariantResponse.Dto(
                productId = productId ?: throw Util.missingProperty("productId", "ProductId", reader),
                textList = textList,
                assemblyMedia = assemblyMedia,
                documents = documents,
                media = media,
                attributes = attributes
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ProductVariantResponse.Dto?) {
        // A null Dto is rejected. Callers that need to write a nullable value wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call must come right before its value, so every pair of lines here stays
        // together.
        writer.name("ProductId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("TextList")
        nullableListOfTextListEntryAdapter.toJson(writer, value_.textList)
        writer.name("AssemblyMedia")
        nullableListOfAssemblyMediaAdapter.toJson(writer, value_.assemblyMedia)
        writer.name("Documents")
        nullableDocumentsAdapter.toJson(writer, value_.documents)
        writer.name("Media")
        nullableListOfMediaInfoAdapter.toJson(writer, value_.media)
        writer.name("Attributes")
        nullableListOfAttributeAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
