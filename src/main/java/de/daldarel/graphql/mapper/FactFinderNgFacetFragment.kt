package de.daldarel.graphql.mapper

import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.FactFinderNgFacetFragment
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Unit
import de.daldarel.graphql.domain.toDomain

/**
 * A null name or unit stays null, and the type is passed through unchanged.
 */
internal fun de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.toDomain(): FactFinderNgFacetFragment = FactFinderNgFacetFragment(
    elements = elements.toDomain(),
    name = name?.let { Name(it) },
    associatedFieldName = AssociatedFieldName(value = associatedFieldName),
    type = type,
    unit = unit?.let { Unit(value = it) },
)
