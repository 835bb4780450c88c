/*
 * Declares the custom scalar `BaseSiteId`, mapped to `kotlin.Any`, so values stay untyped in
 * Kotlin.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class BaseSiteId {
  companion object {
    val type: CustomScalarType = CustomScalarType("BaseSiteId", "kotlin.Any")
  }
}
