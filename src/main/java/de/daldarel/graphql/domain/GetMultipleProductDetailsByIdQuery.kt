/*
 * Holds the parameters and the result tree of a query that fetches details for several products at
 * once. Every type is Parcelable through @Parcelize. Data is the Apollo Query.Data root, and it
 * nests a product list whose attributes each carry their values.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import com.apollographql.apollo3.api.Query
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetMultipleProductDetailsByIdQuery(
  val brand: Brand,
  val language: Language,
  val maxAttributes: MaxAttributes,
  val categoryId: CategoryId,
  val productIds: List<ProductId>,
  val noSitecoreLinks: NoSitecoreLinks,
) : Parcelable {
  @Parcelize
  data class Data(
    val getMultipleProductDetailsById: GetMultipleProductDetailsById?,
  ) : Query.Data,
    Parcelable

  @Parcelize
  data class GetMultipleProductDetailsById(
    val products: List<Product>,
  ) : Parcelable

  @Parcelize
  data class Product(
    val id: Id,
    val name: Name?,
    val attributes: List<Attribute>,
  ) : Parcelable

  @Parcelize
  data class Attribute(
    val attributeKey: String?,
    val attributeName: String?,
    val technicalName: String?,
    val unit: String,
    val valueList: List<AttributeValue>,
  ) : Parcelable
}
