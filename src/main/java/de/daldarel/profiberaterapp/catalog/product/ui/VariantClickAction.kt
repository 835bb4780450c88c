/*
 * Binds one variant and an event sink into a no-argument click handler. Each call turns the
 * variant into an article number with asArticleNumber and sends it in VariantItemClicked.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.asArticleNumber

internal class VariantClickAction(
    private val variant: SearchFactFinderNgVariants.VariantValuesObject,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Sends the variant's article number.
        onEvent(
            Event.Ui.Portrait.VariantItemClicked(
                articleNumber = variant.asArticleNumber(),
            ),
        )
    }

}
