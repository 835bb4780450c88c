/*
 * Builds the selection tree for the searchFactFinderNg query, which returns master results,
 * variant results, two facet lists and hit counts. Leaf lists are declared first and nested upward
 * into __searchFactFinderNg and finally __root, because object properties are initialized in
 * declaration order. Several branches are gated by CompiledCondition on boolean variables. A false
 * second argument includes the field only when the variable is true (@include), and a true one
 * skips it when the variable is true (@skip). Both facet lists reuse the shared facet fragment
 * selections, while the price subtrees are duplicated for each branch.
 */
package de.daldarel.graphql.models.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import de.daldarel.graphql.models.fragment.selections.factFinderNgFacetFragmentSelections
import de.daldarel.graphql.models.type.BestPrice
import de.daldarel.graphql.models.type.CatalogAttribute
import de.daldarel.graphql.models.type.CatalogCategoryData
import de.daldarel.graphql.models.type.CatalogProductData
import de.daldarel.graphql.models.type.FactFinderNgFacet
import de.daldarel.graphql.models.type.FactFinderNgMasterAndVariantsResult
import de.daldarel.graphql.models.type.FactFinderNgMasterProductData
import de.daldarel.graphql.models.type.FactFinderNgMasterValues
import de.daldarel.graphql.models.type.FactFinderNgResult
import de.daldarel.graphql.models.type.FactFinderNgSearchRecord
import de.daldarel.graphql.models.type.FactFinderNgVariantValues
import de.daldarel.graphql.models.type.GraphQLInt
import de.daldarel.graphql.models.type.GraphQLString
import de.daldarel.graphql.models.type.HybrisFischerSavingsInformation
import de.daldarel.graphql.models.type.Price

public object SearchFactFinderNgQuerySelections {
  /**
   * getMediaUrl is aliased to imageUrl, so the response carries the value under imageUrl. Its two
   * arguments are fixed string literals rather than variables.
   */
  private val __catalogCategoryData: List<CompiledSelection> = listOf(
    CompiledField.Builder("Slug", GraphQLString.type).build(),
    CompiledField.Builder("CategoryName", GraphQLString.type).build(),
    CompiledField.Builder("getMediaUrl", GraphQLString.type).alias("imageUrl").arguments(listOf(
      CompiledArgument.Builder("nameConvention", "P_G_F, P_G_U").build(),
      CompiledArgument.Builder("outputType", "PP").build(),
    )).build(),
  )

  /**
   * Field names are matched exactly, including capitalization, so these capitalized names cannot
   * be swapped for the lowercase names used elsewhere in this tree.
   */
  private val __Attributes: List<CompiledSelection> = listOf(
    CompiledField.Builder("AttributeKey", GraphQLString.type).build(),
    CompiledField.Builder("AttributeName", GraphQLString.type).build(),
    CompiledField.Builder("Value", GraphQLString.type).build(),
    CompiledField.Builder("Unit", GraphQLString.type).build(),
  )

  /**
   * Uses the same imageUrl alias as the category branch, but with a different nameConvention
   * literal. Attributes nests __Attributes for each entry of its nullable list.
   */
  private val __catalogProductData: List<CompiledSelection> = listOf(
    CompiledField.Builder("ProductId", GraphQLString.type).build(),
    CompiledField.Builder("ProductName", GraphQLString.type).build(),
    CompiledField.Builder("Attributes", CatalogAttribute.type.list()).selections(__Attributes).build(),
    CompiledField.Builder("Slug", GraphQLString.type).build(),
    CompiledField.Builder("getMediaUrl", GraphQLString.type).alias("imageUrl").arguments(listOf(
      CompiledArgument.Builder("nameConvention", "P_P_F, P_P_U").build(),
      CompiledArgument.Builder("outputType", "PP").build(),
    )).build(),
  )

  /**
   * Identical in content to __savingsInformation1, but used only under the master bestPrice path,
   * so editing one leaves the other unchanged.
   */
  private val __savingsInformation: List<CompiledSelection> = listOf(
    CompiledField.Builder("savingsInPercent", GraphQLString.type).build(),
    CompiledField.Builder("totalStrokePriceValueFormatted", GraphQLString.type).build(),
  )

  private val __price: List<CompiledSelection> = listOf(
    CompiledField.Builder("valueFormatted", GraphQLString.type).build(),
    CompiledField.Builder("savingsInformation",
        HybrisFischerSavingsInformation.type).selections(__savingsInformation).build(),
  )

  /**
   * bestPrice selects only price, so all price data sits two levels down:
   * bestPrice.price.valueFormatted and bestPrice.price.savingsInformation.
   */
  private val __bestPrice: List<CompiledSelection> = listOf(
    CompiledField.Builder("price", Price.type).selections(__price).build(),
  )

  /**
   * catalogProductData reads apiLang from catalogLocale, not from language, and binds
   * cacheNullOn404 to variantsWithoutFamily. bestPrice is requested only when getPrice is true,
   * and it needs the accessToken, baseSiteId, language and userId variables.
   */
  private val __masterProductData: List<CompiledSelection> = listOf(
    CompiledField.Builder("catalogProductData", CatalogProductData.type).arguments(listOf(
      CompiledArgument.Builder("apiLang", CompiledVariable("catalogLocale")).build(),
      CompiledArgument.Builder("baseSiteId", CompiledVariable("baseSiteId")).build(),
      CompiledArgument.Builder("cacheNullOn404", CompiledVariable("variantsWithoutFamily")).build(),
    )).selections(__catalogProductData).build(),
    CompiledField.Builder("bestPrice", BestPrice.type).condition(listOf(
      CompiledCondition("getPrice", false),
    )).arguments(listOf(
      CompiledArgument.Builder("accessToken", CompiledVariable("accessToken")).build(),
      CompiledArgument.Builder("baseSiteId", CompiledVariable("baseSiteId")).build(),
      CompiledArgument.Builder("language", CompiledVariable("language")).build(),
      CompiledArgument.Builder("userId", CompiledVariable("userId")).build(),
    )).selections(__bestPrice).build(),
  )

  /**
   * masterProductData is included only when variantsWithoutFamily is true. With
   * variantsWithoutFamily = false, only catalogCategoryData is read, and its cacheNullOn404
   * argument receives false from that same variable.
   */
  private val __masterValuesObject: List<CompiledSelection> = listOf(
    CompiledField.Builder("catalogCategoryData", CatalogCategoryData.type).arguments(listOf(
      CompiledArgument.Builder("apiLang", CompiledVariable("catalogLocale")).build(),
      CompiledArgument.Builder("baseSiteId", CompiledVariable("baseSiteId")).build(),
      CompiledArgument.Builder("cacheNullOn404", CompiledVariable("variantsWithoutFamily")).build(),
    )).selections(__catalogCategoryData).build(),
    CompiledField.Builder("masterProductData",
        FactFinderNgMasterProductData.type).condition(listOf(
      CompiledCondition("variantsWithoutFamily", false),
    )).selections(__masterProductData).build(),
  )

  /**
   * Each master hit is read as masterValuesObject plus idString and variantCount. No condition
   * applies at this level; conditions appear only inside masterValuesObject.
   */
  private val __hits: List<CompiledSelection> = listOf(
    CompiledField.Builder("masterValuesObject", FactFinderNgMasterValues.type).selections(__masterValuesObject).build(),
    CompiledField.Builder("idString", GraphQLString.type).build(),
    CompiledField.Builder("variantCount", GraphQLInt.type).build(),
  )

  /**
   * hits is [FactFinderNgSearchRecord]! and totalHits is Int!, so both must be present whenever
   * masters is returned.
   */
  private val __masters: List<CompiledSelection> = listOf(
    CompiledField.Builder("hits", FactFinderNgSearchRecord.type.list().notNull()).selections(__hits).build(),
    CompiledField.Builder("totalHits", GraphQLInt.type.notNull()).build(),
  )

  /**
   * The numbered copies __savingsInformation1, __price1 and __bestPrice1 mirror the master price
   * chain for the variant branch. Each copy must be edited separately to keep both paths reading
   * the same price fields.
   */
  private val __savingsInformation1: List<CompiledSelection> = listOf(
    CompiledField.Builder("savingsInPercent", GraphQLString.type).build(),
    CompiledField.Builder("totalStrokePriceValueFormatted", GraphQLString.type).build(),
  )

  private val __price1: List<CompiledSelection> = listOf(
    CompiledField.Builder("valueFormatted", GraphQLString.type).build(),
    CompiledField.Builder("savingsInformation",
        HybrisFischerSavingsInformation.type).selections(__savingsInformation1).build(),
  )

  private val __bestPrice1: List<CompiledSelection> = listOf(
    CompiledField.Builder("price", Price.type).selections(__price1).build(),
  )

  /**
   * Variant fields use capitalized names. bestPrice repeats the master's getPrice condition and
   * the same four variables, but nests __bestPrice1 instead of __bestPrice.
   */
  private val __variantValuesObject: List<CompiledSelection> = listOf(
    CompiledField.Builder("ImageURL", GraphQLString.type).build(),
    CompiledField.Builder("Slug", GraphQLString.type).build(),
    CompiledField.Builder("Name", GraphQLString.type).build(),
    CompiledField.Builder("ID", GraphQLString.type).build(),
    CompiledField.Builder("bestPrice", BestPrice.type).condition(listOf(
      CompiledCondition("getPrice", false),
    )).arguments(listOf(
      CompiledArgument.Builder("accessToken", CompiledVariable("accessToken")).build(),
      CompiledArgument.Builder("baseSiteId", CompiledVariable("baseSiteId")).build(),
      CompiledArgument.Builder("language", CompiledVariable("language")).build(),
      CompiledArgument.Builder("userId", CompiledVariable("userId")).build(),
    )).selections(__bestPrice1).build(),
  )

  /**
   * variantValuesObject is a nullable list, so a single variant search record may carry several
   * variant value objects.
   */
  private val __hits1: List<CompiledSelection> = listOf(
    CompiledField.Builder("variantValuesObject",
        FactFinderNgVariantValues.type.list()).selections(__variantValuesObject).build(),
  )

  /**
   * hits is skipped when noVariants is true, so with noVariants = true only totalHits is read.
   * totalHits has no condition and is Int!.
   */
  private val __variants: List<CompiledSelection> = listOf(
    CompiledField.Builder("hits",
        FactFinderNgSearchRecord.type.list().notNull()).condition(listOf(
      CompiledCondition("noVariants", true),
    )).selections(__hits1).build(),
    CompiledField.Builder("totalHits", GraphQLInt.type.notNull()).build(),
  )

  /**
   * __typename is requested alongside the fragment so the parser can compare the object's type
   * with the fragment's possible types. Here that list contains only FactFinderNgFacet, and the
   * fragment's fields come from factFinderNgFacetFragmentSelections.__root.
   */
  private val __facets: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
    CompiledFragment.Builder("FactFinderNgFacet", listOf(
        "FactFinderNgFacet",
    )).selections(factFinderNgFacetFragmentSelections.__root).build(),
  )

  /**
   * Same content as __facets; it is nested under facetDataUnselected, which carries its own
   * condition.
   */
  private val __facetDataUnselected: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
    CompiledFragment.Builder("FactFinderNgFacet", listOf(
        "FactFinderNgFacet",
    )).selections(factFinderNgFacetFragmentSelections.__root).build(),
  )

  /**
   * facets is skipped when noFacets is true, while facetDataUnselected is included only when
   * includeUnselectedFacets is true. With noFacets = false and includeUnselectedFacets = true,
   * both lists are requested. The other fields at this level carry no condition.
   */
  private val __searchFactFinderNg: List<CompiledSelection> = listOf(
    CompiledField.Builder("masters", FactFinderNgResult.type).selections(__masters).build(),
    CompiledField.Builder("variants", FactFinderNgResult.type).selections(__variants).build(),
    CompiledField.Builder("facets", FactFinderNgFacet.type.list()).condition(listOf(
      CompiledCondition("noFacets", true),
    )).selections(__facets).build(),
    CompiledField.Builder("facetDataUnselected",
        FactFinderNgFacet.type.list()).condition(listOf(
      CompiledCondition("includeUnselectedFacets", false),
    )).selections(__facetDataUnselected).build(),
    CompiledField.Builder("totalHits", GraphQLInt.type).build(),
    CompiledField.Builder("totalFamilyHits", GraphQLInt.type).build(),
    CompiledField.Builder("query", GraphQLString.type).build(),
  )

  /**
   * searchFactFinderNg takes thirteen arguments, each bound to an operation variable of the same
   * name. The nested fields also reference the catalogLocale, accessToken, userId, getPrice and
   * includeUnselectedFacets variables, so an operation using this tree must supply them as well.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("searchFactFinderNg",
        FactFinderNgMasterAndVariantsResult.type).arguments(listOf(
      CompiledArgument.Builder("baseSiteId", CompiledVariable("baseSiteId")).build(),
      CompiledArgument.Builder("categoryId", CompiledVariable("categoryId")).build(),
      CompiledArgument.Builder("extraFilters", CompiledVariable("extraFilters")).build(),
      CompiledArgument.Builder("filters", CompiledVariable("filters")).build(),
      CompiledArgument.Builder("language", CompiledVariable("language")).build(),
      CompiledArgument.Builder("navigation", CompiledVariable("navigation")).build(),
      CompiledArgument.Builder("noFacets", CompiledVariable("noFacets")).build(),
      CompiledArgument.Builder("noSearch", CompiledVariable("noSearch")).build(),
      CompiledArgument.Builder("noVariants", CompiledVariable("noVariants")).build(),
      CompiledArgument.Builder("page", CompiledVariable("page")).build(),
      CompiledArgument.Builder("quantity", CompiledVariable("quantity")).build(),
      CompiledArgument.Builder("query", CompiledVariable("query")).build(),
      CompiledArgument.Builder("variantsWithoutFamily",
          CompiledVariable("variantsWithoutFamily")).build(),
    )).selections(__searchFactFinderNg).build(),
  )
}
