/*
 * Holds an ObjectType descriptor named Query; the builder sets nothing else.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.ObjectType

public class Query {
  public companion object {
    public val type: ObjectType =
        ObjectType.Builder("Query")
            .build()
  }
}
