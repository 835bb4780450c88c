/*
 * Fills a CategoryCell holder from a list item: the product's name and marketing claim, its
 * thumbnail at 80 dp, and a click listener that forwards the product id.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.net.Uri

import de.daldarel.profiberaterapp.adviser.components.AdviserSearchResultComponent.ListItem
import de.daldarel.profiberaterapp.catalog.category.CategoryCell
import de.pelnora.common.R
import de.pelnora.common.util.ReusableComponent.ComponentContext

import org.jetbrains.anko.dip

internal class CategoryCellUpdater(
  private val holder: CategoryCell.Holder,
  private val onCategoryCellClick: (List<String>) -> Unit
) : (ComponentContext<Context, ListItem.CategoryCell>, ListItem.CategoryCell?) -> Unit {

  override fun invoke(
    componentContext: ComponentContext<Context, ListItem.CategoryCell>,
    cell: ListItem.CategoryCell?
  ) {
    // A null item, or an item without a product, leaves the holder as it was, including its old
    // click listener.
    cell ?: return
    val product = cell.product ?: return
    holder.title.text = product.name
    holder.subtitle.text = product.marketingClaim
    // The image is scaled to fit inside an 80 by 80 dp box without cropping, and the error
    // drawable is shown if loading fails.
    product.thumbnail?.let { thumbnailUrl ->
      holder.thumbnail
        .load(Uri.parse(thumbnailUrl))
        .resize(componentContext.dip(80), componentContext.dip(80))
        .centerInside()
        .error(R.drawable.image_error)
        .into(holder.thumbnail)
    } ?: run {
      // No thumbnail: stop any pending load and show the error image
      holder.thumbnail.cancelRequest()
      // The exception is only passed on as the reason for the failure; it is not thrown here.
      holder.thumbnail.onBitmapFailed(
        NullPointerException("FixingAdviseResponse.Product::thumbnail is null"),
        null
      )
    }
    // The listener is set again on each update that gets this far, so a reused holder reports the
    // current product.
    holder.setOnClickListener(CategoryCellClickListener(onCategoryCellClick, product))
  }
}
