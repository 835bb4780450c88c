/*
 * Provides the descriptor for object type `FactFinderNgResult`, the type of the `variants` field.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgResult {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgResult").build()
  }
}
