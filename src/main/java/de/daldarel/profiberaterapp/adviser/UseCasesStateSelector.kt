/*
 * Reads the use-cases child's state out of the parent state, the same field that
 * UseCasesStateMerger writes back into.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment

internal object UseCasesStateSelector : Function1<UseCasesMultiProductVariantFragment.State, UseCasesFragment.State> {
    override fun invoke(parent: UseCasesMultiProductVariantFragment.State): UseCasesFragment.State {
        return parent.useCasesComponentState
    }
}
