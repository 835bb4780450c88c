/*
 * Provides the schema descriptor for the object type `CatalogProductData`, looked up by its name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class CatalogProductData {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogProductData").build()
  }
}
