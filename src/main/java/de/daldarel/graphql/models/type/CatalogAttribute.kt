/*
 * Provides the schema descriptor for the GraphQL object type `CatalogAttribute`, looked up by
 * name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class CatalogAttribute {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogAttribute").build()
  }
}
