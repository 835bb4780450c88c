/*
 * Holds a product variant's display name and thumbnail plus its full detail as compressed JSON,
 * and can be passed through a Parcel. The detail is not parsed up front. On the first read of
 * productVariant, the bytes are decompressed and read into the nested Dto with the shared Moshi
 * instance. That Dto, together with name and thumbnail, then goes to
 * ProductVariant.productVariant. productVariant is left out of the parcel and is rebuilt from obj
 * after unparceling.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.catalog.model.AssemblyMedia
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.util.moshi.Documents
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.daldarel.profiberaterapp.util.moshi.adapters.TextListEntry
import de.pelnora.common.util.Compression
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ProductVariantResponse(
  override val name: String,
  override val thumbnail: MediaInfo?,
  val obj: CompressedJsonObject
) : Product.Display, Parcelable {
  /**
   * One variant attribute as delivered in JSON; when SortOrder is absent, order defaults to
   * Int.MAX_VALUE, that is 2147483647.
   */
  @JsonClass(generateAdapter = true)
  class Attribute(
    @Json(name = "AttributeKey") override val key: String,
    @Json(name = "AttributeName") override val name: String?,
    @Json(name = "SortOrder") override val order: Int = Int.MAX_VALUE,
    @Json(name = "Unit") override val unit: String?,
    @Json(name = "TechnicalName") override val technicalName: String?,
    @Json(name = "Value") val value: String?,
    @Json(name = "ValueList") val valueList: Array<String>?
  ) : ProductAttribute

  @JsonClass(generateAdapter = true)
  class Dto(
    @Json(name = "ProductId") val productId: String,
    @Json(name = "TextList") val textList: List<TextListEntry>?,
    @Json(name = "AssemblyMedia") val assemblyMedia: List<AssemblyMedia>?,
    @Json(name = "Documents") val documents: Documents?,
    @Json(name = "Media") val media: List<MediaInfo>?,
    @Json(name = "Attributes") val attributes: List<Attribute>?
  )

  // Built on first access from the compressed JSON payload.
  @IgnoredOnParcel
  override val productVariant: ProductVariant by lazy {
    /**
     * A JSON null payload yields a null Dto, which is turned into an exception; because a lazy
     * initializer that throws is not cached, the next access tries again.
     */
    val dto = moshi.adapter(Dto::class.java).fromJson(Compression.decompress(obj.bytes))
      ?: throw Exception("Could not uncompress compressed object of type: ${Dto::class.java.simpleName}")

    ProductVariant.productVariant(dto, name, thumbnail)
  }
}
