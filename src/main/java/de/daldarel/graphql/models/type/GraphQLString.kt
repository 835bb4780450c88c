/*
 * Describes the GraphQL scalar String, backed in Kotlin by kotlin.String.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}
