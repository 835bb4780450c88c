/*
 * Provides the descriptor for object type `FactFinderNgFacet`, which the search selections use for
 * `facets`.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgFacet {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgFacet").build()
  }
}
