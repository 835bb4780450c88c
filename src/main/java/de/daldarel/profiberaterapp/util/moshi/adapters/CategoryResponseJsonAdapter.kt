/*
 * Turns one category JSON object into a `CategoryResponse`. It decodes a few fields into `Dto` to
 * pick a name, a thumbnail, a marketing claim and the family flag. It then stores the complete raw
 * object, re-serialized and compressed, so fields not mapped here are kept.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader

import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.daldarel.profiberaterapp.catalog.services.CompressedJsonObject
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.Compression
import de.pelnora.common.util.extensions.stripHtml

@Suppress("UNUSED")
object CategoryResponseJsonAdapter {

    @JsonClass(generateAdapter = true)
    class Dto(
        @Json(name = "CategoryName") val categoryName: String?,
        @Json(name = "TextList") val textList: List<TextListEntry>?,
        @Json(name = "Media") val media: List<MediaInfo>?,
        @Json(name = "CategoryRole") val categoryRole: String,
    )

    /**
     * Thumbnail lookup checks each convention in this order against each type in order. For
     * example, a PG_P_F media item of type PP wins over a PG_P_U item of type IS.
     */
    private val thumbnailConventions = listOf("PG_P_F", "PG_P_U", "P_G_F", "P_G_U")
    private val thumbnailTypes = listOf("IS", "PP")

    @Suppress("UNCHECKED_CAST")
    @FromJson
    fun fromJson(reader: JsonReader, adapter: JsonAdapter<Dto>): CategoryResponse? {
        /**
         * `peekJson` decodes `Dto` from a copy of the reader, leaving the real reader at the
         * object's start. `readJsonValue` below can then consume the whole object. If `Dto`
         * decoding returns null, the object is not consumed.
         */
        val dto: Dto = adapter.fromJson(reader.peekJson()) ?: return null
        /**
         * A missing "KAT_POS" text becomes an empty claim, and only the role "FAMILY_PAGE" marks a
         * product family.
         */
        return CategoryResponse(
            name = dto.categoryName,
            thumbnail = dto.media?.getMediaInfo(thumbnailConventions, thumbnailTypes),
            marketingClaim = dto.textList?.getTextValue("KAT_POS")?.stripHtml() ?: "",
            isProductFamily = dto.categoryRole == "FAMILY_PAGE",
            obj = CompressedJsonObject(
                Compression.compress(
                    moshi.adapter(Map::class.java).toJson(
                        reader.readJsonValue() as Map<String, Any>
                    )
                )
            )
        )
    }

}
