/*
 * Maps the built-in GraphQL `Boolean` scalar to `kotlin.Boolean` as a custom scalar descriptor.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
