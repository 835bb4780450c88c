/*
 * Declares the fixed field tree of a single `searchFactFinderNg` query as Apollo compiled
 * selections. The search result holds variant hits, each with variant value objects, plus the
 * facet names. Each private list describes one nesting level and is attached to its parent field
 * through `selections(...)`. The public `__root` ties these levels to the query's ten arguments.
 * All lists are built once, when the object is first initialised, and are read-only after that.
 */
package de.daldarel.graphql.models.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

import de.daldarel.graphql.models.type.FactFinderNgFacet
import de.daldarel.graphql.models.type.FactFinderNgMasterAndVariantsResult
import de.daldarel.graphql.models.type.FactFinderNgResult
import de.daldarel.graphql.models.type.FactFinderNgSearchRecord
import de.daldarel.graphql.models.type.FactFinderNgVariantValues
import de.daldarel.graphql.models.type.GraphQLInt
import de.daldarel.graphql.models.type.GraphQLString

object SearchFactFinderNgVariantsQuerySelections {
  /**
   * Leaf level: each variant value object's id, image URL and name, all nullable strings. It is
   * declared first because Kotlin initialises object properties in declaration order, so a parent
   * referencing a later list would capture null.
   */
  private val __variantValuesObject: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "ID",
          type = GraphQLString.type
      ).build(),
      CompiledField.Builder(
          name = "ImageURL",
          type = GraphQLString.type
      ).build(),
      CompiledField.Builder(
          name = "Name",
          type = GraphQLString.type
      ).build()
  )

  /**
   * Each search record contributes only its nullable list of variant value objects.
   */
  private val __hits: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "variantValuesObject",
          type = FactFinderNgVariantValues.type.list()
      ).selections(__variantValuesObject).build()
  )

  /**
   * `hits` is a non-null list whose elements may be null, while `totalHits` is a non-null Int. A
   * response missing either field therefore fails to match this shape.
   */
  private val __variants: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "hits",
          type = FactFinderNgSearchRecord.type.list().notNull()
      ).selections(__hits).build(),
      CompiledField.Builder(
          name = "totalHits",
          type = GraphQLInt.type.notNull()
      ).build()
  )

  /**
   * Only each facet's name is requested.
   */
  private val __facets: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "name",
          type = GraphQLString.type
      ).build()
  )

  /**
   * Top-level payload: the variant result and the nullable facet list.
   */
  private val __searchFactFinderNg: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "variants",
          type = FactFinderNgResult.type
      ).selections(__variants).build(),
      CompiledField.Builder(
          name = "facets",
          type = FactFinderNgFacet.type.list()
      ).selections(__facets).build()
  )

  /**
   * Each argument is bound to the operation variable of the same name, so its value is taken from
   * the variables supplied when the query runs. To rename or add an argument, the matching
   * variable must be changed too. This is the only public member and must stay last, since it
   * reads every list above.
   */
  val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "searchFactFinderNg",
          type = FactFinderNgMasterAndVariantsResult.type
      ).arguments(listOf(
          CompiledArgument.Builder(
              name = "baseSiteId",
              value = CompiledVariable("baseSiteId")
          ).build(),
          CompiledArgument.Builder(
              name = "categoryId",
              value = CompiledVariable("categoryId")
          ).build(),
          CompiledArgument.Builder(
              name = "extraFilters",
              value = CompiledVariable("extraFilters")
          ).build(),
          CompiledArgument.Builder(
              name = "filters",
              value = CompiledVariable("filters")
          ).build(),
          CompiledArgument.Builder(
              name = "language",
              value = CompiledVariable("language")
          ).build(),
          CompiledArgument.Builder(
              name = "navigation",
              value = CompiledVariable("navigation")
          ).build(),
          CompiledArgument.Builder(
              name = "page",
              value = CompiledVariable("page")
          ).build(),
          CompiledArgument.Builder(
              name = "quantity",
              value = CompiledVariable("quantity")
          ).build(),
          CompiledArgument.Builder(
              name = "query",
              value = CompiledVariable("query")
          ).build(),
          CompiledArgument.Builder(
              name = "variantsWithoutFamily",
              value = CompiledVariable("variantsWithoutFamily")
          ).build()
      )).selections(__searchFactFinderNg).build()
  )
}
