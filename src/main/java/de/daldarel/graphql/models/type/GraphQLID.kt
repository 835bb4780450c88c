/*
 * Maps the built-in GraphQL `ID` scalar to `kotlin.String` as a custom scalar descriptor.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLID {
  companion object {
    val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
  }
}
