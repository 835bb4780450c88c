/*
 * Provides the schema descriptor for the object type `FactFinderNgMasterValues`, looked up by
 * name.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

class FactFinderNgMasterValues {
  companion object {
    val type: ObjectType = ObjectType.Builder("FactFinderNgMasterValues").build()
  }
}
