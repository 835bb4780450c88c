/*
 * Provides the schema descriptor for the object type `FactFinderNgMasterProductData`, looked up by
 * its name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgMasterProductData {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgMasterProductData").build()
  }
}
