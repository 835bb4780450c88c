/*
 * Click handler for a category cell that passes the clicked product's id, wrapped in a one-element
 * list, to the supplied callback.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.View

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse

internal class CategoryCellClickListener(
  private val onCategoryCellClick: (List<String>) -> Unit,
  private val product: FixingAdviseResponse.Product
) : (View) -> Unit {

  override fun invoke(view: View) {
    onCategoryCellClick(listOf(product.id))
  }
}
