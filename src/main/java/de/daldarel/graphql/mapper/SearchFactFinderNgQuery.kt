package de.daldarel.graphql.mapper

import com.apollographql.apollo3.api.Optional
import de.daldarel.graphql.domain.AccessToken
import de.daldarel.graphql.domain.AttributeKey
import de.daldarel.graphql.domain.AttributeName
import de.daldarel.graphql.domain.BaseSiteId
import de.daldarel.graphql.domain.CatalogLocale
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.CategoryName
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetPrice
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.IdString
import de.daldarel.graphql.domain.ImageUrl
import de.daldarel.graphql.domain.IncludeUnselectedFacets
import de.daldarel.graphql.domain.Language
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Navigation
import de.daldarel.graphql.domain.NoFacets
import de.daldarel.graphql.domain.NoSearch
import de.daldarel.graphql.domain.NoVariants
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.ProductId
import de.daldarel.graphql.domain.ProductName
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.Query
import de.daldarel.graphql.domain.SavingsInPercent
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.Slug
import de.daldarel.graphql.domain.TotalFamilyHits
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.domain.TotalStrokePriceValueFormatted
import de.daldarel.graphql.domain.Unit
import de.daldarel.graphql.domain.UserId
import de.daldarel.graphql.domain.Value
import de.daldarel.graphql.domain.ValueFormatted
import de.daldarel.graphql.domain.VariantCount
import de.daldarel.graphql.domain.VariantsWithoutFamily
import de.daldarel.graphql.models.SearchFactFinderNgQuery as SearchFactFinderNgQueryModel
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput as FactFinderNgFacetElementInputModel

/**
 * Maps the generated SearchFactFinderNgQuery structures into the domain model.
 *
 * - Raw values are wrapped into the domain value classes.
 * - `Optional` values are extracted and fall back on defaults where the
 *   domain requires a value.
 * - Nested structures (lists, nested objects) are mapped by separate
 *   extension functions so each part of the response is transformed in isolation.
 */
fun SearchFactFinderNgQueryModel.toDomain(): SearchFactFinderNgQuery = SearchFactFinderNgQuery(
    baseSiteId = BaseSiteId(baseSiteId as String),
    catalogLocale = CatalogLocale(catalogLocale as String),
    language = Language(language),
    accessToken = accessToken.getOrNull()?.let { AccessToken(it) },
    userId = UserId(userId),
    page = page.getOrNull()?.let { Page(it) },
    quantity = quantity.getOrNull()?.let { Quantity(it) },
    query = query.getOrNull()?.let { Query(it) },
    navigation = navigation.getOrNull()?.let { Navigation(it) },
    categoryId = categoryId.getOrNull()?.let { CategoryId(it) },
    filters = filters.toDomain(),
    extraFilters = extraFilters.toDomain(),
    includeUnselectedFacets = includeUnselectedFacets.getOrNull()?.let { IncludeUnselectedFacets(it) },
    noSearch = NoSearch(noSearch.getOrNull() ?: true),
    noFacets = NoFacets(noFacets.getOrNull() ?: true),
    noVariants = NoVariants(noVariants.getOrNull() ?: true),
    variantsWithoutFamily = VariantsWithoutFamily(variantsWithoutFamily.getOrNull() ?: true),
    getPrice = GetPrice(getPrice.getOrNull() ?: false)
)

/**
 * Filters can be omitted entirely in the request, therefore we expand the optional
 * list into a non-null, possibly empty, list of domain elements.
 */
fun Optional<List<FactFinderNgFacetElementInputModel?>?>.toDomain(): List<FactFinderNgFacetElementInput> =
    this.getOrNull()
        ?.filterNotNull()
        ?.map { it.toDomain() }
        ?: emptyList()

/**
 * Root mapper for the query payload. `searchFactFinderNg` can be null; it stays
 * null in the domain.
 */
fun SearchFactFinderNgQueryModel.Data.toDomain(): SearchFactFinderNgQuery.Data = SearchFactFinderNgQuery.Data(
    searchFactFinderNg = searchFactFinderNg?.toDomain()
)

/**
 * Transforms the primary search payload: the "masters" and "variants" buckets,
 * plus the facet information.
 *
 * All nullable collections are flattened into non-null lists so later layers do
 * not need to repeat null guards. The same applies to the totals.
 */
fun SearchFactFinderNgQueryModel.SearchFactFinderNg?.toDomain(): SearchFactFinderNgQuery.SearchFactFinderNg =
    SearchFactFinderNgQuery.SearchFactFinderNg(
        masters = this?.masters?.toDomain() ?: SearchFactFinderNgQuery.Masters(emptyList(), TotalHits(0)),
        variants = this?.variants?.toDomain() ?: SearchFactFinderNgQuery.Variants(emptyList(), TotalHits(0)),
        facets = (this?.facets).toDomain(),
        facetDataUnselected = (this?.facetDataUnselected).toDomain(),
        totalHits = TotalHits(this?.totalHits ?: 0),
        totalFamilyHits = TotalFamilyHits(this?.totalFamilyHits ?: 0),
        query = this?.query?.let { Query(it) }
    )

// region masters / variants ---------------------------

/**
 * Maps the "masters" bucket. A missing bucket becomes an empty one with zero hits.
 */
fun SearchFactFinderNgQueryModel.Masters?.toDomain(): SearchFactFinderNgQuery.Masters = this?.let {
    // it.totalHits is wrapped as it is with no zero fallback. Only a bucket that is missing
    // entirely yields TotalHits(0).
    SearchFactFinderNgQuery.Masters(
        hits = it.hits.toDomain(),
        totalHits = TotalHits(it.totalHits)
    )
} ?: SearchFactFinderNgQuery.Masters(emptyList(), TotalHits(0))

fun List<SearchFactFinderNgQueryModel.Hit?>?.toDomain(): List<SearchFactFinderNgQuery.Hit> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

@JvmName("de_daldarel_graphql_models_SearchFactFinderNgQuery_Facet_toDomain")
fun List<SearchFactFinderNgQueryModel.Facet?>?.toDomain(): List<SearchFactFinderNgQuery.Facet> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

/**
 * Unselected facets may be null or hold null elements. The result is always a non-null list
 * without nulls.
 */
@JvmName("de_daldarel_graphql_models_SearchFactFinderNgQuery_FacetDataUnselected_toDomain")
fun List<SearchFactFinderNgQueryModel.FacetDataUnselected?>?.toDomain(): List<SearchFactFinderNgQuery.FacetDataUnselected> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

/**
 * Maps a single "hit" from the masters collection. Every property on the GraphQL
 * type is optional, so we only wrap values when they exist and rely on domain
 * value classes to carry them forward.
 */
fun SearchFactFinderNgQueryModel.Hit.toDomain(): SearchFactFinderNgQuery.Hit = SearchFactFinderNgQuery.Hit(
    masterValuesObject = masterValuesObject?.toDomain(),
    idString = idString?.let { id -> IdString(id) },
    variantCount = variantCount?.let { count -> VariantCount(count) }
)

// region master details --------------------------------

fun SearchFactFinderNgQueryModel.MasterValuesObject.toDomain(): SearchFactFinderNgQuery.MasterValuesObject =
    SearchFactFinderNgQuery.MasterValuesObject(
        catalogCategoryData = catalogCategoryData?.toDomain(),
        masterProductData = masterProductData?.toDomain()
    )

/**
 * No defaults are applied here. Each absent field stays null in the domain object.
 */
fun SearchFactFinderNgQueryModel.CatalogCategoryData.toDomain(): SearchFactFinderNgQuery.CatalogCategoryData =
    SearchFactFinderNgQuery.CatalogCategoryData(
        slug = slug?.let { Slug(it) },
        categoryName = categoryName?.let { CategoryName(it) },
        imageUrl = imageUrl?.let { ImageUrl(it) }
    )

/**
 * A missing price stays null rather than falling back to a value, unlike the totals of the search
 * payload.
 */
fun SearchFactFinderNgQueryModel.MasterProductData.toDomain(): SearchFactFinderNgQuery.MasterProductData =
    SearchFactFinderNgQuery.MasterProductData(
        catalogProductData = catalogProductData?.toDomain(),
        bestPrice = bestPrice?.toDomain()
    )

/**
 * attributes is the only field that is never null. A missing list becomes empty, while the other
 * fields keep null.
 */
fun SearchFactFinderNgQueryModel.CatalogProductData.toDomain(): SearchFactFinderNgQuery.CatalogProductData =
    SearchFactFinderNgQuery.CatalogProductData(
        productId = productId?.let { ProductId(it) },
        productName = productName?.let { ProductName(it) },
        attributes = attributes.toDomain(),
        slug = slug?.let { Slug(it) },
        imageUrl = imageUrl?.let { ImageUrl(it) }
    )

/**
 * Same null handling as the hit list: null becomes an empty list and null attributes are skipped.
 */
@JvmName("de_daldarel_graphql_models_SearchFactFinderNgQuery_Attribute_toDomain")
fun List<SearchFactFinderNgQueryModel.Attribute?>?.toDomain(): List<SearchFactFinderNgQuery.Attribute> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

/**
 * Unit here is the imported domain class, which shadows kotlin.Unit throughout this file.
 */
fun SearchFactFinderNgQueryModel.Attribute.toDomain(): SearchFactFinderNgQuery.Attribute =
    SearchFactFinderNgQuery.Attribute(
        attributeKey = attributeKey?.let { AttributeKey(it) },
        attributeName = attributeName?.let { AttributeName(it) },
        value = value?.let { Value(it) },
        unit = unit?.let { Unit(it) }
    )

/**
 * The masters and variants price types both map into this domain BestPrice, so any field added
 * here must also be added in the BestPrice1 mapper.
 */
fun SearchFactFinderNgQueryModel.BestPrice.toDomain(): SearchFactFinderNgQuery.BestPrice =
    SearchFactFinderNgQuery.BestPrice(
        price = price?.toDomain()
    )

/**
 * savingsInformation resolves to the SavingsInformation mapper. Price1 resolves to
 * SavingsInformation1, and both produce the same domain type.
 */
fun SearchFactFinderNgQueryModel.Price.toDomain(): SearchFactFinderNgQuery.Price = SearchFactFinderNgQuery.Price(
    valueFormatted = valueFormatted?.let { ValueFormatted(it) },
    savingsInformation = savingsInformation?.toDomain()
)

/**
 * Both values are wrapped independently, so a percentage can appear without a stroke price and the
 * reverse.
 */
fun SearchFactFinderNgQueryModel.SavingsInformation.toDomain(): SearchFactFinderNgQuery.SavingsInformation =
    SearchFactFinderNgQuery.SavingsInformation(
        savingsInPercent = savingsInPercent?.let { SavingsInPercent(it) },
        totalStrokePriceValueFormatted = totalStrokePriceValueFormatted?.let { TotalStrokePriceValueFormatted(it) }
    )

// region variant list ------------------------------------------

/**
 * Converts the "variants" section of the response which mirrors the structure of
 * the masters bucket. A missing bucket becomes an empty one with zero hits.
 */
fun SearchFactFinderNgQueryModel.Variants?.toDomain(): SearchFactFinderNgQuery.Variants = this?.let {
    // it.hits resolves by element type to the Hit1 list overload, not the masters Hit overload.
    // Like masters, the totalHits of a present bucket is taken without a fallback.
    SearchFactFinderNgQuery.Variants(
        hits = it.hits.toDomain(),
        totalHits = TotalHits(it.totalHits)
    )
} ?: SearchFactFinderNgQuery.Variants(emptyList(), TotalHits(0))

/**
 * No null guard is used here. The call resolves by the field's static type, so a list of
 * VariantValuesObject goes through the overload that turns null into an empty list.
 */
fun SearchFactFinderNgQueryModel.Hit1.toDomain(): SearchFactFinderNgQuery.Hit1 = SearchFactFinderNgQuery.Hit1(
    variantValuesObject = variantValuesObject.toDomain()
)

/**
 * Null entries are dropped, so the mapped list can be shorter than the received one.
 */
@JvmName("de_daldarel_graphql_models_SearchFactFinderNgQuery_VariantValuesObject_toDomain")
fun List<SearchFactFinderNgQueryModel.VariantValuesObject?>?.toDomain(): List<SearchFactFinderNgQuery.VariantValuesObject> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

/**
 * Same null handling as the masters hit list, under a distinct JVM name.
 */
@JvmName("de_daldarel_graphql_models_SearchFactFinderNgQuery_Hit1_toDomain")
fun List<SearchFactFinderNgQueryModel.Hit1?>?.toDomain(): List<SearchFactFinderNgQuery.Hit1> = this
    ?.filterNotNull()
    ?.map { it.toDomain() }
    ?: emptyList()

/**
 * The model field is named iD and becomes id in the domain. imageURL is wrapped in the same
 * ImageUrl class the category and product data use.
 */
fun SearchFactFinderNgQueryModel.VariantValuesObject.toDomain(): SearchFactFinderNgQuery.VariantValuesObject =
    SearchFactFinderNgQuery.VariantValuesObject(
        imageUrl = imageURL?.let { ImageUrl(it) },
        slug = slug?.let { Slug(it) },
        name = name?.let { Name(it) },
        id = iD?.let { Id(it) },
        bestPrice = bestPrice?.toDomain()
    )

/**
 * This mapper mirrors the masters BestPrice mapper and targets the same domain type, so the two
 * must be changed together.
 */
fun SearchFactFinderNgQueryModel.BestPrice1.toDomain(): SearchFactFinderNgQuery.BestPrice =
    SearchFactFinderNgQuery.BestPrice(
        price = price?.toDomain()
    )

/**
 * This is identical to the masters Price mapper apart from the source type.
 */
fun SearchFactFinderNgQueryModel.Price1.toDomain(): SearchFactFinderNgQuery.Price = SearchFactFinderNgQuery.Price(
    valueFormatted = valueFormatted?.let { ValueFormatted(it) },
    savingsInformation = savingsInformation?.toDomain()
)

/**
 * This mirrors the masters SavingsInformation mapper. Both feed one domain type.
 */
fun SearchFactFinderNgQueryModel.SavingsInformation1.toDomain(): SearchFactFinderNgQuery.SavingsInformation =
    SearchFactFinderNgQuery.SavingsInformation(
        savingsInPercent = savingsInPercent?.let { SavingsInPercent(it) },
        totalStrokePriceValueFormatted = totalStrokePriceValueFormatted?.let { TotalStrokePriceValueFormatted(it) }
    )

// region facet structures -----------------------------------------------

fun SearchFactFinderNgQueryModel.Facet.toDomain(): SearchFactFinderNgQuery.Facet = SearchFactFinderNgQuery.Facet(
    factFinderNgFacetFragment = factFinderNgFacetFragment.toDomain()
)

/**
 * Selected and unselected facets both go through the shared fragment mapper, so they end up with
 * the same domain shape.
 */
fun SearchFactFinderNgQueryModel.FacetDataUnselected.toDomain(): SearchFactFinderNgQuery.FacetDataUnselected =
    SearchFactFinderNgQuery.FacetDataUnselected(
        factFinderNgFacetFragment = factFinderNgFacetFragment.toDomain()
    )
