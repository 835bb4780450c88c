/*
 * Wraps existing State.Data in a LoadFirstVariantPage state, signalling that the first variant
 * page should be loaded.
 */
package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State

internal object LoadFirstVariantPageMapper : (State.Data) -> State {
    override fun invoke(data: State.Data): State {
        return State.LoadFirstVariantPage(data)
    }
}
