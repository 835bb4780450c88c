/*
 * Declares the custom scalar `CatalogChannel`, mapped to `kotlin.Any`, so values stay untyped in
 * Kotlin.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class CatalogChannel {
  companion object {
    val type: CustomScalarType = CustomScalarType("CatalogChannel", "kotlin.Any")
  }
}
