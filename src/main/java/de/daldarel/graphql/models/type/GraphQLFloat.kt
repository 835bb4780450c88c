/*
 * Maps the built-in GraphQL `Float` scalar to `kotlin.Float` as a custom scalar descriptor.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType("Float", "kotlin.Float")
  }
}
