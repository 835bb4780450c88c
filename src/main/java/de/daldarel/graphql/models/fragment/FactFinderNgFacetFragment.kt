/*
 * Holds one facet read from a GraphQL response: nullable name, type and unit, a required
 * associated field name, and a required list of elements that may be null, each with optional
 * counts and bounds.
 */
package de.daldarel.graphql.models.fragment

import com.apollographql.apollo3.api.Fragment

import de.daldarel.graphql.models.type.FactFinderNgType3

data class FactFinderNgFacetFragment(
  val name: String?,
  val associatedFieldName: String,
  val type: FactFinderNgType3?,
  val unit: String?,
  val elements: List<Element?>,
) : Fragment.Data {
  data class Element(
    val text: String?,
    val totalHits: Int?,
    val selectedBool: Boolean?,
    val absoluteMaxValue: Double?,
    val absoluteMinValue: Double?,
    val selectedMaxValue: Double?,
    val selectedMinValue: Double?,
  )
}
