/*
 * Builds the view for one product-bundle cell: a selectable vertical layout holding a title, an
 * inner layout whose product rows ProductBundleRowsUpdate rebuilds on each update, and a 1dp
 * separator line; click handling on the outer layout goes through ProductBundleClickBinder with
 * the same callback.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.Gravity
import android.view.View

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.extensions.toSelectableItem

import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

internal class ProductBundleCellFactory(
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
) :
    (ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.ProductBundleCell>) -> View {
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.ProductBundleCell>): View {
        return cell.verticalLayout {
            leftPadding = dip(8)
            toSelectableItem()
            // The click binding is registered through cell.onUpdate, so it is tied to whichever
            // bundle item the cell currently shows.
            cell.onUpdate(this, ProductBundleClickBinder(onProductBundleCellClick))

            // Full-width title styled by BundleTitleStyler, centred vertically in its line.
            appCompatTextView(init = BundleTitleStyler).lparams(
                matchParent,
                wrapContent
            ) {
                gravity = Gravity.CENTER_VERTICAL
            }

            verticalLayout {
                // This inner layout is cleared and refilled on every update, so its row count
                // always matches the current bundle rather than growing as cells are reused.
                cell.onUpdate(this, ProductBundleRowsUpdate(cell, onProductBundleCellClick))

            }
            // A 1dp separator, 16dp below the rows, closes off each bundle.
            separatorView().lparams(
                matchParent,
                dip(1)
            ) {
                topMargin = dip(16)
                rightPadding = dip(16)
                leftPadding = dip(8)
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

}
