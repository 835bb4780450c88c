/*
 * Holds one shared ObjectType descriptor for this schema type, built from its name only.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

public class HybrisFischerSavingsInformation {
  public companion object {
    public val type: ObjectType =
        ObjectType.Builder("HybrisFischerSavingsInformation")
            .build()
  }
}
