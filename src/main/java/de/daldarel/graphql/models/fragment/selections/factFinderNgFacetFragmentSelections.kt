/*
 * Declares, as Apollo compiled selections, which fields are read for the FactFinderNgFacet
 * fragment. These are the facet's own fields and, nested under elements, the fields of each
 * element. The private element list is built first and then attached to elements. Only __root is
 * public, so other selection sets embed the fragment through it.
 */
package de.daldarel.graphql.models.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import de.daldarel.graphql.models.type.FactFinderNgFacetElement
import de.daldarel.graphql.models.type.FactFinderNgType3
import de.daldarel.graphql.models.type.GraphQLBoolean
import de.daldarel.graphql.models.type.GraphQLFloat
import de.daldarel.graphql.models.type.GraphQLInt
import de.daldarel.graphql.models.type.GraphQLString

public object factFinderNgFacetFragmentSelections {
  /**
   * Fields read for each facet element; every one is a nullable scalar, so any of them may come
   * back null.
   */
  private val __elements: List<CompiledSelection> = listOf(
    CompiledField.Builder("text", GraphQLString.type).build(),
    CompiledField.Builder("totalHits", GraphQLInt.type).build(),
    CompiledField.Builder("selectedBool", GraphQLBoolean.type).build(),
    CompiledField.Builder("absoluteMaxValue", GraphQLFloat.type).build(),
    CompiledField.Builder("absoluteMinValue", GraphQLFloat.type).build(),
    CompiledField.Builder("selectedMaxValue", GraphQLFloat.type).build(),
    CompiledField.Builder("selectedMinValue", GraphQLFloat.type).build(),
  )

  /**
   * associatedFieldName is String! and elements is [FactFinderNgFacetElement]!, so the elements
   * list itself must be present, though its entries may be null.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("name", GraphQLString.type).build(),
    CompiledField.Builder("associatedFieldName",
        GraphQLString.type.notNull()).build(),
    CompiledField.Builder("type", FactFinderNgType3.type).build(),
    CompiledField.Builder("unit", GraphQLString.type).build(),
    CompiledField.Builder("elements",
        FactFinderNgFacetElement.type.list().notNull()).selections(__elements).build(),
  )
}
