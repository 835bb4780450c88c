/*
 * Describes one GraphQL query that fetches products by id for a brand, language and category, with
 * each product's id, name and attributes. Apollo calls id, document and name to identify the
 * operation, serializeVariables to write the constructor values as variables, and adapter to turn
 * the response into the nested Data, GetMultipleProductDetailsById, Product and Attribute classes.
 * rootField links the schema Query type to the generated selection set.
 */
package de.daldarel.graphql.models

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.adapter.GetMultipleProductDetailsByIdQuery_ResponseAdapter
import de.daldarel.graphql.models.adapter.GetMultipleProductDetailsByIdQuery_VariablesAdapter
import de.daldarel.graphql.models.selections.GetMultipleProductDetailsByIdQuerySelections

/**
 * brand, language and categoryId are required, as their variables are non-null in the document.
 * The Optional parameters default to Absent, and the document gives maxAttributes a default of 4,
 * which GraphQL uses when that variable is not supplied.
 */
public data class GetMultipleProductDetailsByIdQuery(
  public val brand: Any,
  public val language: String,
  public val maxAttributes: Optional<Int?> = Optional.Absent,
  public val categoryId: String,
  public val productIds: Optional<List<String?>?> = Optional.Absent,
  public val noSitecoreLinks: Optional<Boolean?> = Optional.Absent,
) : Query<GetMultipleProductDetailsByIdQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GetMultipleProductDetailsByIdQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetMultipleProductDetailsByIdQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = de.daldarel.graphql.models.type.Query.type
  ).selections(GetMultipleProductDetailsByIdQuerySelections.__root).build()

  public data class Data(
    public val getMultipleProductDetailsById: GetMultipleProductDetailsById?,
  ) : Query.Data

  public data class GetMultipleProductDetailsById(
    public val products: List<Product?>?,
  )

  /**
   * id is the only non-null field in the whole response tree.
   */
  public data class Product(
    public val id: String,
    public val name: String?,
    public val attributes: List<Attribute?>?,
  )

  public data class Attribute(
    public val attributeKey: String?,
    public val attributeName: String?,
    public val technicalName: String?,
    public val unit: String?,
    public val valueList: List<String?>?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "163d2740221652df4c5638a9f080072fde3c09408b38a61de9c8582ef0b5034e"

    /**
     * The field list in this string must match the properties of Product and Attribute.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query getMultipleProductDetailsById(\$brand: CatalogChannel!, \$language: String!, \$maxAttributes: Int = 4 , \$categoryId: String!, \$productIds: [String], \$noSitecoreLinks: Boolean) { getMultipleProductDetailsById(brand: \$brand, language: \$language, maxAttributes: \$maxAttributes, categoryId: \$categoryId, productIds: \$productIds, noSitecoreLinks: \$noSitecoreLinks) { products { id name attributes { attributeKey attributeName technicalName unit valueList } } } }"

    public const val OPERATION_NAME: String = "getMultipleProductDetailsById"
  }
}
