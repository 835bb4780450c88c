/*
 * Binds one family hit to a callback, so the pair can be passed where a no-argument click action
 * is expected.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit

class FamilyClickHandler(
    private val onFamily: (Hit) -> Unit,
    private val family: Hit
) : () -> Unit {
    override fun invoke() {
        onFamily(family)
    }
}
