/*
 * Click handler that, when invoked, passes the onEvent callback a landscape detailed-variant click
 * event carrying the captured product.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel

internal class ShowLandscapeOrientationItemClick(
    private val item: GetMultipleProductDetailsByIdQuery.Product,
    private val onEvent: (
        NgProductFamilyViewModel.Event,
    ) -> Unit,
) : () -> Unit {

    /**
     * Each call builds a new event for the same product.
     */
    override fun invoke(): Unit =
        onEvent(NgProductFamilyViewModel.Event.Ui.Landscape.DetailedVariantItemClicked(item))
}
