/*
 * Provides the descriptor for object type `FactFinderNgMasterAndVariantsResult`, the type of the
 * `searchFactFinderNg` field.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgMasterAndVariantsResult {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgMasterAndVariantsResult").build()
  }
}
