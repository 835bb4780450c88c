/*
 * Holds a catalog entry's display fields next to a compressed JSON payload and turns it into a
 * Category or a ProductFamilyResponse on demand. Name, thumbnail and claim are usable directly,
 * while id, children, path, facets and text exist only inside the payload and are decoded by
 * toCategory.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.FacetHead
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry
import de.daldarel.profiberaterapp.util.moshi.adapters.getTextValue
import de.pelnora.common.util.extensions.stripHtml
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CategoryResponse(
        override val name: String?,
        override val thumbnail: MediaInfo?,
        override val marketingClaim: String,
        val isProductFamily: Boolean,
        val obj: CompressedJsonObject
) : Parcelable, Category.Display {
    fun toCategory(): Category {
        // The payload is decoded again on every call; nothing is cached.
        val dto = obj.uncompressed<Dto>()
        return Category(
                dto.categoryId,
                name,
                marketingClaim,
                dto.textList?.run {
                    // The description comes from the DOKBSTMARKDESCR text entry with HTML
                    // stripped; a missing text list or entry gives an empty string.
                    getTextValue("DOKBSTMARKDESCR")?.stripHtml()
                } ?: "",
                dto.childCategories ?: emptyList(),
                thumbnail,
                dto.categoryPath ?: emptyList(),
                dto.facets ?: emptyList()
        )
    }

    fun toProductFamilyResponse() = ProductFamilyResponse(this, obj)

    /**
     * Shape of the uncompressed payload; only CategoryId is non-nullable.
     */
    @JsonClass(generateAdapter = true)
    open class Dto(
            @Json(name = "CategoryId") val categoryId: String,
            @Json(name = "TextList") val textList: List<TextListEntry>?,
            @Json(name = "ChildCategories") val childCategories: List<String>?,
            @Json(name = "CategoryPath") val categoryPath: List<String>?,
            @Json(name = "Facets") val facets: List<FacetHead>?
    )
}
