/*
 * Names the two facet kinds that usedFacets assigns to each facet key.
 */
package de.daldarel.graphql

public enum class FacetType {
  Checkbox,
  Range,
}
