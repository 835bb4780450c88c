/*
 * Provides the schema descriptor for the object type `CatalogCategoryData`, looked up by its name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class CatalogCategoryData {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogCategoryData").build()
  }
}
