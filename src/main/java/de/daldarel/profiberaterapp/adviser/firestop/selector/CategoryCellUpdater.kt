/*
 * Fills a reused CategoryCell holder from a category item. The title and subtitle come from the
 * product, and the thumbnail is loaded with Picasso. The click listener reports the product to the
 * bundle-click callback. A null value returns early and leaves the holder showing whatever it held
 * before.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.net.Uri

import com.squareup.picasso.Picasso

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.catalog.category.CategoryCell
import de.pelnora.common.R as DrawableR
import de.pelnora.common.util.ReusableComponent

import org.jetbrains.anko.dip

internal class CategoryCellUpdater(
    private val holder: CategoryCell.Holder,
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
): (
    ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.CategoryCell>,
    FirestopSearchResultComponent.ListItem.CategoryCell?
) -> Unit {


    override fun invoke(
        componentContext: ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.CategoryCell>,
        value: FirestopSearchResultComponent.ListItem.CategoryCell?) {
        value.apply {
            // This returns from the apply block only, which also ends invoke because nothing
            // follows the block.
            this ?: return@apply
            val data = this
            val item = this.product
            item ?: return@apply

            holder.title.text = item.name
            holder.subtitle.text = item.marketingClaim
            item.thumbnail.apply {
                if (this != null) {
                    // With a thumbnail, the image is resized to 80 by 80 dp and scaled to fit
                    // inside without cropping. If loading fails, the error drawable is shown
                    // instead.
                    Picasso.get()
                        .load(Uri.parse(this))
                        .resize(componentContext.dip(80), componentContext.dip(80))
                        .centerInside()
                        .error(DrawableR.drawable.image_error)
                        .into(holder.thumbnail)
                } else {
                    // With no thumbnail, any pending load into this reused holder is cancelled
                    // first, so an earlier item's image cannot arrive later. Then a failed load
                    // with no error drawable is reported to the thumbnail target.
                    Picasso.get().cancelRequest(holder.thumbnail)
                    holder.thumbnail.onBitmapFailed(
                        NullPointerException("FixingAdviseResponse.Product::thumbnail is null"),
                        null
                    )
                }
            }

            // A new listener is set on every update, so a click reports the item shown now and not
            // one the recycled view showed before.
            holder.setOnClickListener(
                CategoryCellClickListener(
                    onProductBundleCellClick,
                    item,
                    data
                )
            )
        }
    }

}
