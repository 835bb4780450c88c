/*
 * Click handler for a category cell: it passes the one product's id and the cell's use cases to
 * the shared bundle-click callback.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.view.View

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse

internal class CategoryCellClickListener(
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit,
    private val product: FixingAdviseResponse.Product,
    private val data: FirestopSearchResultComponent.ListItem.CategoryCell
): (View) -> Unit {

    override fun invoke(view: View) {
        // The single id goes in as a one-element list, the same shape ProductBundleClickBinder
        // passes for a whole bundle, and the Int? argument is null.
        onProductBundleCellClick(listOf(product.id), data.useCases, null)
    }

}
