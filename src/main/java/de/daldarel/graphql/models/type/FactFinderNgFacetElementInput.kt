/*
 * Holds an input object for one facet element. Only `associatedFieldName` is required; every other
 * field defaults to `Optional.Absent`, meaning it is omitted rather than sent as null.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.Optional

data class FactFinderNgFacetElementInput(
    val associatedFieldName: String,
    val name: Optional<String?> = Optional.Absent,
    val selected: Optional<Boolean?> = Optional.Absent,
    val selectedMaxValue: Optional<String?> = Optional.Absent,
    val selectedMinValue: Optional<String?> = Optional.Absent
)
