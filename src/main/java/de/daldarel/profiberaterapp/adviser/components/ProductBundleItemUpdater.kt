/*
 * Fills the product container of a bundle cell with one row per product, showing an image, the
 * product text and an arrow. A tap on a row reports all of the bundle's product ids together with
 * that row's position. The updater runs each time the cell is bound to a bundle, so it clears the
 * container before rebuilding it.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import kotlin.math.roundToInt

// Rebuilds one clickable row per product of the bundle on every update.
class ProductBundleItemUpdater(
    private val cellContext: ReusableComponent.ComponentContext<Context, AdviserSearchResultComponent.ListItem.ProductBundleCell>,
    private val onProductBundleCellClick: (productIds: List<String>, selectedProductIndex: Int) -> Unit
) : (_LinearLayout, AdviserSearchResultComponent.ListItem.ProductBundleCell?) -> Unit {

    override fun invoke(
        layout: _LinearLayout,
        productBundleCell: AdviserSearchResultComponent.ListItem.ProductBundleCell?
    ) {
        // A null cell leaves the container as it is, including any rows left from an earlier
        // bundle.
        productBundleCell?.let { cell ->
            val context = cellContext
            val onProductBundleCellClick = onProductBundleCellClick
            layout.apply {
                // Clearing first stops rows from piling up when the same recycled cell is bound
                // again or bound to another bundle.
                removeAllViews()
                cell.products.forEachIndexed { productIndex, product ->
                    linearLayout {
                        isClickable = true
                        isFocusable = true
                        // Each row is at least as tall as the theme's listPreferredItemHeight,
                        // rounded to whole pixels.
                        minimumHeight = dimensionValue(context.ctx, android.R.attr.listPreferredItemHeight).roundToInt()
                        leftPadding = dip(32)
                        setOnClickListener {
                            // Each listener captures its own productIndex. With three products,
                            // tapping the second row passes the ids of all three and index 1. The
                            // id list is built at click time from the same cell.
                            onProductBundleCellClick(cell.products.map { it.id }, productIndex)
                        }
                        view {
                            backgroundColorResource = R.color.colorLightGray
                        }.lparams(width = dip(4), height = matchParent)
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            // The theme's selectableItemBackground gives the content area its
                            // press feedback.
                            backgroundResource = resourceIdAttribute(context.ctx, androidx.appcompat.R.attr.selectableItemBackground)
                            gravity = Gravity.CENTER_VERTICAL
                            picassoImageView(init = ProductImageBinder(product)).lparams(width = dip(40), height = dip(40)) {
                                margin = dip(8)
                            }

                            // Weight 1 lets the text take all the width left after the 40dp image
                            // and the arrow. The arrow's weight of 0 keeps it at its natural size.
                            appCompatTextView(init = ProductTextBinder(product))
                                .lparams(width = matchParent, height = wrapContent, weight = 1f)

                            appCompatImageView(init = ProductArrowBinder)
                                .lparams(width = wrapContent, height = wrapContent, weight = 0f)

                        }.lparams(width = matchParent, height = wrapContent, weight = 1f) {
                            // This margin leaves 4dp between the gray bar and the content.
                            leftMargin = dip(4)
                        }
                    }

                }
            }
        }
    }
}
