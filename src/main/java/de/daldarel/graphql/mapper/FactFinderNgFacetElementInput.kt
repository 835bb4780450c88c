/*
 * Converts the generated GraphQL facet element input type into the domain model, wrapping each
 * field in its own domain value type.
 */
package de.daldarel.graphql.mapper

import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.SelectedMaxValue
import de.daldarel.graphql.domain.SelectedMinValue

/**
 * The associated field name is always wrapped, while name, selected and the min and max values are
 * taken out of their Optional holders and left null when absent or null instead of being wrapped.
 */
internal fun de.daldarel.graphql.models.type.FactFinderNgFacetElementInput.toDomain(): FactFinderNgFacetElementInput =
    FactFinderNgFacetElementInput(
        associatedFieldName = AssociatedFieldName(value = associatedFieldName),
        name = name.getOrNull()?.let { Name(value = it) },
        selected = selected.getOrNull()?.let { Selected(value = it) },
        selectedMaxValue = selectedMaxValue.getOrNull()?.let { SelectedMaxValue(value = it) },
        selectedMinValue = selectedMinValue.getOrNull()?.let { SelectedMinValue(value = it) },
    )
