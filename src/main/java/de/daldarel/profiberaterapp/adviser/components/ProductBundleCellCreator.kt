/*
 * Builds the view for one product bundle cell: a vertical layout holding the bundle title, a
 * nested container of product rows and a closing separator. The views are created once per cell.
 * Bundle-specific content is filled in by the updaters registered through onUpdate:
 * BundleHeaderUpdater on the outer layout and ProductBundleItemUpdater on the inner container. A
 * reused cell therefore shows whichever bundle it is bound to.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.Gravity
import android.view.View
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.separatorView
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ProductBundleCellCreator(
    private val onProductBundleCellClick: (productIds: List<String>, selectedProductIndex: Int) -> Unit
) : (ReusableComponent.ComponentContext<Context, AdviserSearchResultComponent.ListItem.ProductBundleCell>) -> View {

    override fun invoke(productBundleCell: ReusableComponent.ComponentContext<Context, AdviserSearchResultComponent.ListItem.ProductBundleCell>): View =
        productBundleCell.verticalLayout {
            leftPadding = dip(8)
            productBundleCell.onUpdate(this, BundleHeaderUpdater(onProductBundleCellClick))
            appCompatTextView(init = BundleTitleBinder).lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.CENTER_VERTICAL
            }

            // This separate container lets the item updater clear and rebuild the product rows
            // without touching the title or the separator.
            verticalLayout {
                productBundleCell.onUpdate(this, ProductBundleItemUpdater(productBundleCell, onProductBundleCellClick))
            }
            separatorView().lparams(width = matchParent, height = dip(1)) {
                topMargin = dip(16)
                rightPadding = dip(16)
                leftPadding = dip(8)
                gravity = Gravity.CENTER_VERTICAL
            }
        }

}
