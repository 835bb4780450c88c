/*
 * Holds the arguments of a search request and the parcelable tree that its GraphQL response is
 * read into. Data is the root that Apollo's runtime sees, and it branches through nested data
 * classes into masters, variants, prices and facets. Every nested type is @Parcelize because
 * Parcelize needs each property type to be parcelable, so a whole Data can be written to a Parcel.
 */
package de.daldarel.graphql.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Takes the fragment name's text up to its last underscore, so "brand_12" gives "brand" and
 * "a_b_c" gives "a_b". With no underscore the whole text is kept, and a null name or value gives
 * an empty string.
 */
fun SearchFactFinderNgQuery.Facet.displayName(): String =
    factFinderNgFacetFragment.name?.value?.substringBeforeLast("_") ?: ""

@Parcelize
data class SearchFactFinderNgQuery(
  val baseSiteId: BaseSiteId,
  val catalogLocale: CatalogLocale,
  val language: Language,
  val accessToken: AccessToken?,
  val userId: UserId,
  val page: Page?,
  val quantity: Quantity?,
  val query: Query?,
  val navigation: Navigation?,
  val categoryId: CategoryId?,
  val filters: List<FactFinderNgFacetElementInput>,
  val extraFilters: List<FactFinderNgFacetElementInput>,
  val includeUnselectedFacets: IncludeUnselectedFacets?,
  val noSearch: NoSearch,
  val noFacets: NoFacets,
  val noVariants: NoVariants,
  val variantsWithoutFamily: VariantsWithoutFamily,
  val getPrice: GetPrice,
) : Parcelable {

  /**
   * Apollo's Query interface is named in full because this package has its own Query value class,
   * which would otherwise be the one resolved here.
   */
  @Parcelize
  data class Data(
    val searchFactFinderNg: SearchFactFinderNg?,
  ) : com.apollographql.apollo3.api.Query.Data, Parcelable

  @Parcelize
  data class SearchFactFinderNg(
    val masters: Masters,
    val variants: Variants,
    val facets: List<Facet>,
    val facetDataUnselected: List<FacetDataUnselected>,
    val totalHits: TotalHits,
    val totalFamilyHits: TotalFamilyHits,
    val query: Query?,
  ) : Parcelable

  @Parcelize
  data class Masters(
    val hits: List<Hit>,
    val totalHits: TotalHits,
  ) : Parcelable

  @Parcelize
  data class Hit(
    val masterValuesObject: MasterValuesObject?,
    val idString: IdString?,
    val variantCount: VariantCount?,
  ) : Parcelable

  @Parcelize
  data class MasterValuesObject(
    val catalogCategoryData: CatalogCategoryData?,
    val masterProductData: MasterProductData?,
  ) : Parcelable

  @Parcelize
  data class CatalogCategoryData(
    val slug: Slug?,
    val categoryName: CategoryName?,
    val imageUrl: ImageUrl?,
  ) : Parcelable

  @Parcelize
  data class MasterProductData(
    val catalogProductData: CatalogProductData?,
    val bestPrice: BestPrice?,
  ) : Parcelable

  /**
   * Both attributes and each of its entries can be null, so callers need a null check on the list
   * and on every element.
   */
  @Parcelize
  data class CatalogProductData(
    val productId: ProductId?,
    val productName: ProductName?,
    val attributes: List<Attribute?>?,
    val slug: Slug?,
    val imageUrl: ImageUrl?,
  ) : Parcelable

  @Parcelize
  data class Attribute(
    val attributeKey: AttributeKey?,
    val attributeName: AttributeName?,
    val value: Value?,
    val unit: Unit?,
  ) : Parcelable

  @Parcelize
  data class Variants(
    val hits: List<Hit1>,
    val totalHits: TotalHits,
  ) : Parcelable

  @Parcelize
  data class Hit1(
    val variantValuesObject: List<VariantValuesObject>,
  ) : Parcelable

  @Parcelize
  data class VariantValuesObject(
    val imageUrl: ImageUrl?,
    val slug: Slug?,
    val name: Name?,
    val id: Id?,
    val bestPrice: BestPrice?,
  ) : Parcelable

  @Parcelize
  data class BestPrice(
    val price: Price?,
  ) : Parcelable

  @Parcelize
  data class Price(
    val valueFormatted: ValueFormatted?,
    val savingsInformation: SavingsInformation?,
  ) : Parcelable

  @Parcelize
  data class SavingsInformation(
    val savingsInPercent: SavingsInPercent?,
    val totalStrokePriceValueFormatted: TotalStrokePriceValueFormatted?,
  ) : Parcelable

  /**
   * Facet and FacetDataUnselected have the same shape, each wrapping one non-null fragment, but
   * only Facet has the displayName extension.
   */
  @Parcelize
  data class Facet(
    val factFinderNgFacetFragment: FactFinderNgFacetFragment,
  ) : Parcelable

  @Parcelize
  data class FacetDataUnselected(
    val factFinderNgFacetFragment: FactFinderNgFacetFragment,
  ) : Parcelable
}
