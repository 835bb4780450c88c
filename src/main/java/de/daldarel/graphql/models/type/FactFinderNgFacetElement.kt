/*
 * Provides the schema descriptor for the object type `FactFinderNgFacetElement`, looked up by
 * name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgFacetElement {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgFacetElement").build()
  }
}
