/*
 * Maps the GraphQL `Int` scalar to `kotlin.Int`, which `totalHits` uses.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}
