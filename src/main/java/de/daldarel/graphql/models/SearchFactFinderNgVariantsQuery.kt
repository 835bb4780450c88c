/*
 * Defines a GraphQL query operation for Apollo Kotlin that searches variants and facet names. The
 * constructor properties are the operation's variables, written to JSON by the variables adapter.
 * The response JSON is read by the response adapter into the nested Data, SearchFactFinderNg,
 * Variants, Hit, VariantValuesObject and Facet classes. A variable left as Optional.Absent is not
 * sent at all, which differs from Optional.Present(null).
 */
package de.daldarel.graphql.models

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.adapter.SearchFactFinderNgVariantsQuery_ResponseAdapter
import de.daldarel.graphql.models.adapter.SearchFactFinderNgVariantsQuery_VariablesAdapter
import de.daldarel.graphql.models.selections.SearchFactFinderNgVariantsQuerySelections
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput

/**
 * baseSiteId is typed Any because the document declares it as the custom scalar BaseSiteId, and no
 * Kotlin type is mapped for it here. The other properties follow the document's variables, and the
 * nullable ones default to Absent.
 */
data class SearchFactFinderNgVariantsQuery(
  val baseSiteId: Any,
  val language: String,
  val page: Optional<Int?> = Optional.Absent,
  val quantity: Optional<Int?> = Optional.Absent,
  val query: Optional<String?> = Optional.Absent,
  val navigation: Optional<Boolean?> = Optional.Absent,
  val categoryId: Optional<String?> = Optional.Absent,
  val filters: Optional<List<FactFinderNgFacetElementInput?>?> = Optional.Absent,
  val extraFilters: Optional<List<FactFinderNgFacetElementInput?>?> = Optional.Absent,
  val variantsWithoutFamily: Optional<Boolean?> = Optional.Absent,
) : Query<SearchFactFinderNgVariantsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Links the generated selection tree to the schema's root Query type, so Apollo knows which
   * fields to read and normalize.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = de.daldarel.graphql.models.type.Query.type
  ).selections(selections = SearchFactFinderNgVariantsQuerySelections.__root).build()

  /**
   * obj() wraps the Data adapter so that it reads one JSON object for the whole response.
   */
  override fun adapter(): Adapter<Data> = SearchFactFinderNgVariantsQuery_ResponseAdapter.Data.obj()

  /**
   * Delegates to the generated adapter, which writes required variables and skips any Absent
   * optional one.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SearchFactFinderNgVariantsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  data class Data(
    val searchFactFinderNg: SearchFactFinderNg?,
  ) : Query.Data

  data class SearchFactFinderNg(
    val variants: Variants?,
    val facets: List<Facet?>?,
  )

  data class Facet(
    val name: String?,
  )

  /**
   * hits and totalHits are non-null here, following the schema, while every level above them is
   * nullable.
   */
  data class Variants(
    val hits: List<Hit?>,
    val totalHits: Int,
  )

  data class Hit(
    val variantValuesObject: List<VariantValuesObject?>?,
  )

  data class VariantValuesObject(
    val ID: String?,
    val imageURL: String?,
    val name: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "dc0819b8793f41f030583a807c91ae4931d101d36867abd8e9fbd071705010f4"

    /**
     * variantsWithoutFamily defaults to false in the document, so leaving it Absent has the same
     * effect as sending false.
     */
    val OPERATION_DOCUMENT: String =
        "query searchFactFinderNgVariants(\$baseSiteId: BaseSiteId!, \$language: String!, \$page: Int, \$quantity: Int, \$query: String, \$navigation: Boolean, \$categoryId: String, \$filters: [FactFinderNgFacetElementInput], \$extraFilters: [FactFinderNgFacetElementInput], \$variantsWithoutFamily: Boolean = false ) { searchFactFinderNg(baseSiteId: \$baseSiteId, language: \$language, page: \$page, quantity: \$quantity, query: \$query, navigation: \$navigation, categoryId: \$categoryId, filters: \$filters, extraFilters: \$extraFilters, variantsWithoutFamily: \$variantsWithoutFamily) { variants { hits { variantValuesObject { ID ImageURL Name } } totalHits } facets { name } } }"

    const val OPERATION_NAME: String = "searchFactFinderNgVariants"
  }
}
