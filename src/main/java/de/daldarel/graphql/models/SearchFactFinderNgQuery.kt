/*
 * Describes one GraphQL search query as a typed Kotlin object: the constructor takes the
 * variables, and the nested data classes mirror the shape of the response. Apollo sends the query
 * text from OPERATION_DOCUMENT, writes the variables through the variables adapter, and reads the
 * reply into Data through the response adapter. Several boolean variables turn response branches
 * on or off through @include and @skip directives. Those directives are why many response
 * properties are nullable even when the server would otherwise fill them.
 */
package de.daldarel.graphql.models

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.adapter.SearchFactFinderNgQuery_ResponseAdapter
import de.daldarel.graphql.models.adapter.SearchFactFinderNgQuery_VariablesAdapter
import de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment
import de.daldarel.graphql.models.selections.SearchFactFinderNgQuerySelections
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput

/**
 * Only baseSiteId, catalogLocale, language and userId are required. baseSiteId and catalogLocale
 * are typed Any because the document declares them as the custom scalars BaseSiteId! and
 * CatalogLocale!. Every other variable defaults to Optional.Absent. For an absent variable the
 * document's own defaults apply: includeUnselectedFacets is true, and noSearch, noFacets,
 * noVariants, variantsWithoutFamily and getPrice are false.
 */
data class SearchFactFinderNgQuery(
  val baseSiteId: Any,
  val catalogLocale: Any,
  val language: String,
  val accessToken: Optional<String?> = Optional.Absent,
  val userId: String,
  val page: Optional<Int?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent,
  val query: Optional<String?> = Optional.Absent,
  val navigation: Optional<Boolean?> = Optional.Absent,
  val categoryId: Optional<String?> = Optional.Absent,
  val filters: Optional<List<FactFinderNgFacetElementInput?>?> = Optional.Absent,
  val extraFilters: Optional<List<FactFinderNgFacetElementInput?>?> = Optional.Absent,
  val includeUnselectedFacets: Optional<Boolean?> = Optional.Absent,
  val noSearch: Optional<Boolean?> = Optional.Absent,
  val noFacets: Optional<Boolean?> = Optional.Absent,
  val noVariants: Optional<Boolean?> = Optional.Absent,
  val variantsWithoutFamily: Optional<Boolean?> = Optional.Absent,
  val getPrice: Optional<Boolean?> = Optional.Absent
) : Query<SearchFactFinderNgQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * Delegates to the generated variables adapter and passes customScalarAdapters along, which is
   * what the two Any-typed scalar variables need in order to be written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SearchFactFinderNgQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads and writes a JSON object.
   */
  override fun adapter(): Adapter<Data> = SearchFactFinderNgQuery_ResponseAdapter.Data.obj()

  /**
   * Builds the selection tree under the root Query type. It is named "data" to match the top-level
   * response key.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = de.daldarel.graphql.models.type.Query.type
  )
  .selections(SearchFactFinderNgQuerySelections.__root)
  .build()

  data class Data(
    val searchFactFinderNg: SearchFactFinderNg?
  ) : Query.Data

  /**
   * facets is null when noFacets is true, and facetDataUnselected is null when
   * includeUnselectedFacets is false, because the document skips those selections.
   */
  data class SearchFactFinderNg(
    val masters: Masters?,
    val variants: Variants?,
    val facets: List<Facet?>?,
    val facetDataUnselected: List<FacetDataUnselected?>?,
    val totalHits: Int?,
    val totalFamilyHits: Int?,
    val query: String?
  )

  /**
   * Unlike Variants.hits, this hits list has no directive in the document, so it is non-null.
   */
  data class Masters(
    val hits: List<Hit?>,
    val totalHits: Int
  )

  data class Hit(
    val masterValuesObject: MasterValuesObject?,
    val idString: String?,
    val variantCount: Int?
  )

  /**
   * catalogCategoryData and masterProductData are requested with cacheNullOn404 set to
   * variantsWithoutFamily. masterProductData is only included when variantsWithoutFamily is true,
   * so it is null otherwise.
   */
  data class MasterValuesObject(
    val catalogCategoryData: CatalogCategoryData?,
    val masterProductData: MasterProductData?
  )

  data class CatalogCategoryData(
    val slug: String?,
    val categoryName: String?,
    val imageUrl: String?
  )

  /**
   * bestPrice stays null unless getPrice is true. It is fetched with accessToken, userId and
   * language, so prices depend on those variables.
   */
  data class MasterProductData(
    val catalogProductData: CatalogProductData?,
    val bestPrice: BestPrice?
  )

  data class CatalogProductData(
    val productId: String?,
    val productName: String?,
    val attributes: List<Attribute?>?,
    val slug: String?,
    val imageUrl: String?
  )

  data class Attribute(
    val attributeKey: String?,
    val attributeName: String?,
    val value: String?,
    val unit: String?
  )

  data class BestPrice(
    val price: Price?
  )

  data class Price(
    val valueFormatted: String?,
    val savingsInformation: SavingsInformation?
  )

  data class SavingsInformation(
    val savingsInPercent: String?,
    val totalStrokePriceValueFormatted: String?
  )

  /**
   * hits is nullable because the document skips it when noVariants is true. totalHits is still
   * always selected.
   */
  data class Variants(
    val hits: List<Hit1?>?,
    val totalHits: Int
  )

  /**
   * Hit1, BestPrice1, Price1 and SavingsInformation1 repeat the master-side types under separate
   * names because they belong to a different selection path in the document.
   */
  data class Hit1(
    val variantValuesObject: List<VariantValuesObject?>?
  )

  /**
   * The document selects ImageURL, Slug, Name and ID with capital letters, while these properties
   * use lowercase names. bestPrice follows the same getPrice rule as on masters.
   */
  data class VariantValuesObject(
    val imageURL: String?,
    val slug: String?,
    val name: String?,
    val iD: String?,
    val bestPrice: BestPrice1?
  )

  data class BestPrice1(
    val price: Price1?
  )

  data class Price1(
    val valueFormatted: String?,
    val savingsInformation: SavingsInformation1?
  )

  data class SavingsInformation1(
    val savingsInPercent: String?,
    val totalStrokePriceValueFormatted: String?
  )

  /**
   * __typename is selected next to the fragment spread. The fragment fields are held in one
   * FactFinderNgFacetFragment rather than being flattened into this class.
   */
  data class Facet(
    val __typename: String,
    val factFinderNgFacetFragment: FactFinderNgFacetFragment
  )

  /**
   * Same shape as Facet, but this list is filled only when includeUnselectedFacets is true.
   */
  data class FacetDataUnselected(
    val __typename: String,
    val factFinderNgFacetFragment: FactFinderNgFacetFragment
  )

  companion object {
    const val OPERATION_ID: String =
        "b3e52a1a942de495e25e153383ee8ea5f3ac76083065d99c5772a62c1ada4d68"

    // Selects searchFactFinderNg with every variable except includeUnselectedFacets, getPrice and
    // catalogLocale as a top-level argument. Those three are only used in directives or in nested
    // field arguments.
    val OPERATION_DOCUMENT: String
      get() =
        "query searchFactFinderNg(\$baseSiteId: BaseSiteId!, \$catalogLocale: CatalogLocale!, \$language: String!, \$accessToken: String, \$userId: String!, \$page: Int, \$quantity: Int, \$query: String, \$navigation: Boolean, \$categoryId: String, \$filters: [FactFinderNgFacetElementInput], \$extraFilters: [FactFinderNgFacetElementInput], \$includeUnselectedFacets: Boolean = true , \$noSearch: Boolean = false , \$noFacets: Boolean = false , \$noVariants: Boolean = false , \$variantsWithoutFamily: Boolean = false , \$getPrice: Boolean = false ) { searchFactFinderNg(baseSiteId: \$baseSiteId, language: \$language, page: \$page, quantity: \$quantity, query: \$query, navigation: \$navigation, categoryId: \$categoryId, filters: \$filters, extraFilters: \$extraFilters, noSearch: \$noSearch, noVariants: \$noVariants, noFacets: \$noFacets, variantsWithoutFamily: \$variantsWithoutFamily) { masters { hits { masterValuesObject { catalogCategoryData(apiLang: \$catalogLocale, baseSiteId: \$baseSiteId, cacheNullOn404: \$variantsWithoutFamily) { Slug CategoryName imageUrl: getMediaUrl(outputType: \"PP\", nameConvention: \"P_G_F, P_G_U\") } masterProductData @include(if: \$variantsWithoutFamily) { catalogProductData(baseSiteId: \$baseSiteId, apiLang: \$catalogLocale, cacheNullOn404: \$variantsWithoutFamily) { ProductId ProductName Attributes { AttributeKey AttributeName Value Unit } Slug imageUrl: getMediaUrl(outputType: \"PP\", nameConvention: \"P_P_F, P_P_U\") } bestPrice(baseSiteId: \$baseSiteId, accessToken: \$accessToken, userId: \$userId, language: \$language) @include(if: \$getPrice) { price { valueFormatted savingsInformation { savingsInPercent totalStrokePriceValueFormatted } } } } } idString variantCount } totalHits } variants { hits @skip(if: \$noVariants) { variantValuesObject { ImageURL Slug Name ID bestPrice(baseSiteId: \$baseSiteId, accessToken: \$accessToken, userId: \$userId, language: \$language) @include(if: \$getPrice) { price { valueFormatted savingsInformation { savingsInPercent totalStrokePriceValueFormatted } } } } } totalHits } facets @skip(if: \$noFacets) { __typename ...factFinderNgFacetFragment } facetDataUnselected @include(if: \$includeUnselectedFacets) { __typename ...factFinderNgFacetFragment } totalHits totalFamilyHits query } }  fragment factFinderNgFacetFragment on FactFinderNgFacet { name associatedFieldName type unit elements { text totalHits selectedBool absoluteMaxValue absoluteMinValue selectedMaxValue selectedMinValue } }"

    // Matches the operation name written in OPERATION_DOCUMENT.
    const val OPERATION_NAME: String = "searchFactFinderNg"
  }
}
