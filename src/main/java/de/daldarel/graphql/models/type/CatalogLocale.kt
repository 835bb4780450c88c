/*
 * Declares the custom scalar `CatalogLocale`, mapped to `kotlin.Any`, so values stay untyped in
 * Kotlin.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.CustomScalarType

class CatalogLocale {
  companion object {
    val type: CustomScalarType = CustomScalarType("CatalogLocale", "kotlin.Any")
  }
}
