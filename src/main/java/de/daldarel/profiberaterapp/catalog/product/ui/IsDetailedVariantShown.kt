/*
 * Answers whether the state captured at construction is ShowDetailedVariant; it does not see later
 * state changes.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class IsDetailedVariantShown(private val state: NgProductFamilyViewModel.State) : () -> Boolean {

    override fun invoke() = state is NgProductFamilyViewModel.State.ShowDetailedVariant
}
