/*
 * Holds a product family as a category plus a compressed JSON payload, so the display fields come
 * from the category while the detail data stays compressed until it is needed. toProductFamily
 * decompresses the bytes, parses them with Moshi into the nested Dto and merges the result with
 * the category into a ProductFamily. Parceling writes the category and then the compressed object,
 * and the Creator reads them back in that same order, so both sides must change together.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcel
import android.os.Parcelable

import arrow.core.constant

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.catalog.model.AssemblyMedia
import de.daldarel.profiberaterapp.catalog.model.FacetHead
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.util.moshi.Documents
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry
import de.pelnora.common.util.Compression
import de.pelnora.common.util.extensions.mapFirstOrNull
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class ProductFamilyResponse(
    val category: CategoryResponse,
    val obj: CompressedJsonObject
) : Parcelable, ProductFamily.Display
{
    // The display properties come from the category alone, so showing a family in a list never
    // decompresses the payload.
    override val name        get() = category.name
    override val thumbnail   get() = category.thumbnail
    override val marketingClaim get() = category.marketingClaim

    // Decompresses the stored JSON payload and builds the full product family from it.
    fun toProductFamily(): ProductFamily
    {
        // A payload that parses to JSON null gives null here and ends in the thrown exception, not
        // in an empty family.
        val dto = moshi.adapter(Dto::class.java).fromJson(Compression.decompress(obj.bytes))
            ?: throw Exception("Could not uncompress compressed object of type: ${Dto::class.java.simpleName}")

        return ProductFamily(
            category.toCategory(),
            ProductInformation(
                dto.media,
                dto.textList,
                dto.assemblyMedia,
                dto.documents?.additionalDocuments,
                dto.documents?.approvals
            ),
            dto.attributeClasses
                ?.mapFirstOrNull(AttributeClass::attributes)
                ?.sortedBy(Attribute::order)
                .parseAttributes(constant(null))
        )
    }

    override fun describeContents() = 0
    // The order written here must match the order createFromParcel reads in, or the parcel is
    // misread.
    override fun writeToParcel(out: Parcel, flags: Int) {
        category.writeToParcel(out, flags)
        obj.writeToParcel(out, flags)
    }

    @JsonClass(generateAdapter = true)
    class Attribute
        (
        @Json(name = "AttributeKey")    override val key: String,
        @Json(name = "AttributeName")   override val name: String?,
        @Json(name = "SortOrder")       override val order: Int = Int.MAX_VALUE,
        @Json(name = "Unit")            override val unit: String?,
        @Json(name = "TechnicalName")   override val technicalName: String?
    ) : ProductAttribute

    @JsonClass(generateAdapter = true)
    class AttributeClass
        (
        @Json(name = "Key") val key: String,
        @Json(name = "Attribute") val attributes: List<Attribute>
    )

    // The first five fields go to the CategoryResponse.Dto base, so dto.textList above resolves to
    // the base class member, while the last four exist only here.
    @JsonClass(generateAdapter = true)
    class Dto
        (
        @Json(name = "CategoryId")       categoryId: String,
        @Json(name = "TextList")         textList: List<TextListEntry>?,
        @Json(name = "ChildCategories")  childCategories: List<String>?,
        @Json(name = "CategoryPath")     categoryPath: List<String>?,
        @Json(name = "Facets")           facets: List<FacetHead>?,
        @Json(name = "AssemblyMedia")    val assemblyMedia: List<AssemblyMedia>?,
        @Json(name = "Documents")        val documents: Documents?,
        @Json(name = "Media")            val media: List<MediaInfo>?,
        @Json(name = "AttributeClasses") val attributeClasses: List<AttributeClass>?
    ) : CategoryResponse.Dto(categoryId, textList, childCategories, categoryPath, facets)

    class Creator : Parcelable.Creator<ProductFamilyResponse> {

        override fun createFromParcel(parcel: Parcel) = ProductFamilyResponse(
            parcelableCreator<CategoryResponse>().createFromParcel(parcel),
            parcelableCreator<CompressedJsonObject>().createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<ProductFamilyResponse>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductFamilyResponse> = Creator()
    }
}
