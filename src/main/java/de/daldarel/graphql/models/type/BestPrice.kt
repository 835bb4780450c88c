/*
 * Provides the schema descriptor for the GraphQL object type `BestPrice`, looked up by name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class BestPrice {
  companion object {
    val type: ObjectType = ObjectType.Builder("BestPrice").build()
  }
}
