/*
 * Binds one variant hit to a callback, so the pair can be passed where a no-argument click action
 * is expected.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit1

class VariantClickHandler(
    private val onVariant: (Hit1) -> Unit,
    private val variant: Hit1
) : () -> Unit {
    override fun invoke() {
        onVariant(variant)
    }
}
