/*
 * Declares the selection tree Apollo uses to read getMultipleProductDetailsById results. The root
 * field takes six arguments, each bound to an operation variable of the same name, and returns a
 * ProductsWithHeadings whose products list is read. Each product is read with id, name and
 * attributes, and each attribute is read with five string-typed fields. Inner lists are declared
 * before the lists that nest them, because object properties are initialized in declaration order.
 */
package de.daldarel.graphql.models.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import de.daldarel.graphql.models.type.GraphQLString
import de.daldarel.graphql.models.type.Product
import de.daldarel.graphql.models.type.ProductAttribute
import de.daldarel.graphql.models.type.ProductsWithHeadings

public object GetMultipleProductDetailsByIdQuerySelections {
  /**
   * valueList is [String], so both the list and each of its entries may be null.
   */
  private val __attributes: List<CompiledSelection> = listOf(
    CompiledField.Builder("attributeKey", GraphQLString.type).build(),
    CompiledField.Builder("attributeName", GraphQLString.type).build(),
    CompiledField.Builder("technicalName", GraphQLString.type).build(),
    CompiledField.Builder("unit", GraphQLString.type).build(),
    CompiledField.Builder("valueList", GraphQLString.type.list()).build(),
  )

  /**
   * id is the only non-null field at this level; products and attributes are both nullable lists.
   */
  private val __products: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", GraphQLString.type.notNull()).build(),
    CompiledField.Builder("name", GraphQLString.type).build(),
    CompiledField.Builder("attributes",
        ProductAttribute.type.list()).selections(__attributes).build(),
  )

  private val __getMultipleProductDetailsById: List<CompiledSelection> = listOf(
    CompiledField.Builder("products", Product.type.list()).selections(__products).build(),
  )

  /**
   * Each argument is a CompiledVariable, so its value is taken from the operation's variables at
   * execution time rather than fixed here.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("getMultipleProductDetailsById",
        ProductsWithHeadings.type).arguments(listOf(
      CompiledArgument.Builder("brand", CompiledVariable("brand")).build(),
      CompiledArgument.Builder("categoryId", CompiledVariable("categoryId")).build(),
      CompiledArgument.Builder("language", CompiledVariable("language")).build(),
      CompiledArgument.Builder("maxAttributes", CompiledVariable("maxAttributes")).build(),
      CompiledArgument.Builder("noSitecoreLinks", CompiledVariable("noSitecoreLinks")).build(),
      CompiledArgument.Builder("productIds", CompiledVariable("productIds")).build(),
    )).selections(__getMultipleProductDetailsById).build(),
  )
}
