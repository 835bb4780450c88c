/*
 * Writes the use-cases child's state back into the parent state.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment

internal object UseCasesStateMerger :
        Function2<UseCasesMultiProductVariantFragment.State, UseCasesFragment.State, UseCasesMultiProductVariantFragment.State> {
    override fun invoke(
            parent: UseCasesMultiProductVariantFragment.State,
            child: UseCasesFragment.State): UseCasesMultiProductVariantFragment.State {
        // The child's useCases list is replaced by the parent's, so the parent stays the only
        // source for that list.
        return parent.copy(useCasesComponentState = child.copy(useCases = parent.useCases))
    }
}
