/*
 * Builds a ProductVariantResponse from one JSON object in two passes: a lookahead pass reads only
 * the product name and media through the Dto adapter, then the same object is consumed whole as a
 * map and stored compressed.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CompressedJsonObject
import de.daldarel.profiberaterapp.catalog.services.ProductVariantResponse

object ProductVariantResponseJsonAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, adapter: JsonAdapter<Dto>): ProductVariantResponse? {
        // peekJson leaves the main reader at the start of the object, so readJsonValue below can
        // still consume all of it; reading the map first would leave nothing for the Dto pass.
        return adapter.fromJson(reader.peekJson())?.let {
            ProductVariantResponse(
                    it.name ?: "",
                    it.media?.getMediaInfo(ProductVariant.thumbnailConventions, ProductVariant.thumbnailTypes),
                    CompressedJsonObject.create(reader.readJsonValue() as Map<String, Any>)
            )
        }
    }

    @JsonClass(generateAdapter = true)
    class Dto(
            @Json(name = "ProductName") val name: String?,
            @Json(name = "Media") val media: List<MediaInfo>?
    )
}
