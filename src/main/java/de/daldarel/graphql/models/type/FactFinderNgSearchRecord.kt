/*
 * Provides the descriptor for object type `FactFinderNgSearchRecord`, the element type of `hits`.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgSearchRecord {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgSearchRecord").build()
  }
}
