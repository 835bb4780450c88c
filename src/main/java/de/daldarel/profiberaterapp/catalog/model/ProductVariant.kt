/*
 * ProductVariant is a parcelable catalog product that also acts as its own display model. The
 * nested Moshi adapter writes it key by key, and reads it by parsing the same JSON object twice.
 * The first pass uses a response DTO to get the name and media for the thumbnail. The second pass
 * uses a detail DTO that the companion factory turns into the model: it picks texts by key, strips
 * HTML and selects line drawings and load tables through ProductInformation helpers.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.catalog.services.ProductVariantResponse
import de.daldarel.profiberaterapp.catalog.services.parseAttributes
import de.daldarel.profiberaterapp.util.moshi.adapters.ProductVariantResponseJsonAdapter
import de.daldarel.profiberaterapp.util.moshi.adapters.getMediaInfo
import de.daldarel.profiberaterapp.util.moshi.adapters.getTextValue
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.extensions.stripHtml
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductVariant(
    val id: String,
    override val name: String,
    override val fullName: String,
    override val marketingClaim: String?,
    override val description: String?,
    override val thumbnail: MediaInfo?,
    override val lineDrawings: List<MediaItem.Image>?,
    override val loadTables: List<Document>?,
    override val productInfo: ProductInformation,
    override val attributes: List<Product.Attribute>?,
) : Product, Product.Display, Parcelable {

    /**
     * Returning this means that code holding only a Product can always get its variant, and for
     * this type the variant is the object itself.
     */
    override val productVariant: ProductVariant
        get() = this

    object Adapter {
        /**
         * The third argument is the field name that Moshi puts into error messages. This one
         * adapter is reused for id, name and fullName.
         */
        private val stringAdapter: JsonAdapter<String> by lazy {
            moshi.adapter(String::class.java, emptySet(), "id")
        }

        private val nullableStringAdapter: JsonAdapter<String?> by lazy {
            moshi.adapter(String::class.java, emptySet(), "marketingClaim")
        }

        private val nullableMediaInfoAdapter: JsonAdapter<MediaInfo?> by lazy {
            moshi.adapter(MediaInfo::class.java, emptySet(), "thumbnail")
        }

        private val nullableListOfImageAdapter: JsonAdapter<List<MediaItem.Image>?> by lazy {
            moshi.adapter(
                Types.newParameterizedType(List::class.java, MediaItem.Image::class.java),
                emptySet(),
                "lineDrawings"
            )
        }

        private val nullableListOfDocumentAdapter: JsonAdapter<List<Document>?> by lazy {
            moshi.adapter(
                Types.newParameterizedType(List::class.java, Document::class.java),
                emptySet(),
                "loadTables"
            )
        }

        private val productInformationAdapter: JsonAdapter<ProductInformation> by lazy {
            moshi.adapter(ProductInformation::class.java, emptySet(), "productInfo")
        }

        private val nullableListOfAttributeAdapter: JsonAdapter<List<Product.Attribute>?> by lazy {
            moshi.adapter(
                Types.newParameterizedType(List::class.java, Product.Attribute::class.java),
                emptySet(),
                "attributes"
            )
        }

        @ToJson
        fun toJson(writer: JsonWriter, value: ProductVariant?) {
            // Null is rejected here instead of being written as JSON null, so callers with
            // nullable values must wrap this adapter with nullSafe().
            if (value == null) {
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            // Every key is written in constructor order, even for nullable properties. Each
            // value's output, null included, is left to its nested adapter.
            writer.beginObject()
            writer.name("id")
            stringAdapter.toJson(writer, value.id)
            writer.name("name")
            stringAdapter.toJson(writer, value.name)
            writer.name("fullName")
            stringAdapter.toJson(writer, value.fullName)
            writer.name("marketingClaim")
            nullableStringAdapter.toJson(writer, value.marketingClaim)
            writer.name("description")
            nullableStringAdapter.toJson(writer, value.description)
            writer.name("thumbnail")
            nullableMediaInfoAdapter.toJson(writer, value.thumbnail)
            writer.name("lineDrawings")
            nullableListOfImageAdapter.toJson(writer, value.lineDrawings)
            writer.name("loadTables")
            nullableListOfDocumentAdapter.toJson(writer, value.loadTables)
            writer.name("productInfo")
            productInformationAdapter.toJson(writer, value.productInfo)
            writer.name("attributes")
            nullableListOfAttributeAdapter.toJson(writer, value.attributes)
            writer.endObject()
        }

        // The same JSON object is read twice: first a peeked copy for name and media, then the rest.
        @FromJson
        fun fromJson(
            reader: JsonReader,
            responseAdapter: JsonAdapter<ProductVariantResponseJsonAdapter.Dto?>,
            restAdapter: JsonAdapter<ProductVariantResponse.Dto?>,
        ): ProductVariant? {
            val responseDto = responseAdapter.fromJson(reader.peekJson())
            if (responseDto == null) {
                // Skipping the unread value keeps the outer reader in step with the surrounding
                // JSON before null is returned.
                reader.skipValue()
                return null
            }
            val details = restAdapter.fromJson(reader)
            // No skip is needed here, because restAdapter has already consumed the value.
            if (details == null) return null
            // A missing name becomes an empty string. The thumbnail is null when the first pass
            // found no media.
            return productVariant(
                dto = details,
                name = responseDto.name.orEmpty(),
                thumbnail = responseDto.media?.getMediaInfo(thumbnailConventions, thumbnailTypes)
            )
        }

        /**
         * This label only appears when the adapter is printed, for example in logs.
         */
        override fun toString(): String = "GeneratedJsonAdapter(ProductVariant)"
    }

    companion object {
        /**
         * These lists are passed to getMediaInfo in fromJson to choose the thumbnail among the
         * response media.
         */
        val thumbnailConventions = listOf("P_P_F", "P_P_U")
        val thumbnailTypes = listOf("IS", "PP")

        fun productVariant(
            dto: ProductVariantResponse.Dto,
            name: String,
            thumbnail: MediaInfo?,
        ): ProductVariant {

            // fullName prefers the ECOMLANG text, falls back to ARTIKELLANG and ends at an empty
            // string, so it is never null.
            val displayName = dto.textList?.getTextValue("ECOMLANG")
                ?: dto.textList?.getTextValue("ARTIKELLANG")
                ?: ""

            // Although these properties are nullable, the factory always fills them: an
            // HTML-stripped text, or an empty string when the key is missing.
            val marketingClaim = dto.textList?.getTextValue("KAT_POS")?.stripHtml() ?: ""
            val description = dto.textList?.getTextValue("DOKBSTMARKDESCR")?.stripHtml() ?: ""

            // The line drawing and load table lists become empty rather than null. productInfo
            // keeps the raw media, texts and documents for further lookups.
            return ProductVariant(
                id = dto.productId,
                name = name,
                fullName = displayName,
                marketingClaim = marketingClaim,
                description = description,
                thumbnail = thumbnail,
                lineDrawings = ProductInformation.imagesOfType(
                    dto.media,
                    "PP",
                    ProductInformation.lineDrawingNameConventions
                ).orEmpty(),
                loadTables = ProductInformation.documentsOfType(
                    dto.documents?.additionalDocuments,
                    "IP",
                    ProductInformation.loadTableNameConventions
                ).orEmpty(),
                productInfo = ProductInformation(
                    media = dto.media,
                    texts = dto.textList,
                    assemblyMedia = dto.assemblyMedia,
                    additionalDocuments = dto.documents?.additionalDocuments,
                    permissions = dto.documents?.approvals
                ),
                attributes = dto.attributes.parseAttributes { it.value ?: it.valueList?.firstOrNull() },
            )
        }
    }
}
