/*
 * Maps each used facet key to its FacetType, reached from Java through the class FacetTypeKt; here
 * every key ending in _N is Range and every key ending in _A is Checkbox.
 */
@file:JvmName("FacetTypeKt")

package de.daldarel.graphql

import kotlin.collections.mapOf

public val usedFacets: Map<String, FacetType> = mapOf(
  "Bohrernenndurchmesser_N" to FacetType.Range,
  "Material_A" to FacetType.Checkbox,
  "Nutzlänge_N" to FacetType.Range,
  "Profi / DIY_A" to FacetType.Checkbox,
  "Prüfzeichen / Zulassungen_A" to FacetType.Checkbox,
  "Verpackungsvariante_A" to FacetType.Checkbox,
)
