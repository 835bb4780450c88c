/*
 * Provides the descriptor for object type `FactFinderNgVariantValues`, the element type of
 * `variantValuesObject`.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgVariantValues {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgVariantValues").build()
  }
}
