/*
 * Rebuilds the product rows of a bundle cell each time the cell is updated. Each product gets one
 * clickable row: a thin gray bar on the left, then a horizontal strip with a 40dp thumbnail, the
 * product name filling the remaining width and an arrow icon. A tap on any row sends the whole
 * bundle's article ids, its use cases and that row's index to the click callback.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.views.picassoImageView

import kotlin.math.roundToInt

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

internal class ProductBundleRowsUpdate(
    private val cellContext: ReusableComponent.ComponentContext<Context, FirestopSearchResultComponent.ListItem.ProductBundleCell>,
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
) : (_LinearLayout, FirestopSearchResultComponent.ListItem.ProductBundleCell?) -> Unit {

    override fun invoke(layout: _LinearLayout, productBundleCell: FirestopSearchResultComponent.ListItem.ProductBundleCell?) {
        // With a null item nothing happens and the layout keeps its previous rows.
        productBundleCell?.let { cell ->
            with(cellContext) {
                with(layout) {
                    // Old rows must be removed first because the cell view is reused; a cell
                    // showing 3 products that is rebound to a bundle of 2 would otherwise show 5
                    // rows.
                    removeAllViews()
                    // Each row gets the theme's listPreferredItemHeight, rounded to whole pixels,
                    // as its minimum height and a 32dp left indent.
                    val setItemHeightPadding: _LinearLayout.(Int) -> Unit = {
                        minimumHeight =
                            ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                        leftPadding = dip(32)

                    }
                    cell.products.forEachIndexed { index, product ->
                        linearLayout {
                            // Focusable and clickable so the row itself receives the tap.
                            isFocusable = true
                            isClickable = true

                            setItemHeightPadding(index)

                            setOnClickListener {
                                // The ids are collected when the tap happens and always cover the
                                // whole bundle; only the index tells which row was hit, e.g.
                                // tapping the second of products A, B, C gives ([A.id, B.id,
                                // C.id], useCases, 1).
                                val articleIds = cell.products.map { it.id }
                                onProductBundleCellClick(articleIds, cell.useCases, index)
                            }

                            view {
                                // A 4dp wide gray bar spanning the row's full height.
                                backgroundColorResource = R.color.colorLightGray
                            }.lparams(
                                dip(4),
                                matchParent
                            )

                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL
                                // The theme's selectableItemBackground gives the strip its pressed
                                // feedback.
                                backgroundResource =
                                    ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground)
                                gravity = Gravity.CENTER_VERTICAL

                                picassoImageView(init = ThumbnailImageStyler(product)).lparams(
                                    dip(40),
                                    dip(40)
                                ) {
                                    margin = dip(8)
                                }

                                // Weight 1 lets the name take all width left over after the
                                // thumbnail, while the arrow's weight 0 keeps it at its natural
                                // size at the right edge.
                                appCompatTextView(init = ProductNameStyler(product)).lparams(
                                    matchParent,
                                    wrapContent,
                                    1f
                                )

                                appCompatImageView(init = ArrowIconStyler).lparams(
                                    wrapContent,
                                    wrapContent,
                                    0f
                                )
                            }.lparams(
                                matchParent,
                                wrapContent,
                                1f
                            ) {
                                // Leaves a 4dp gap between the gray bar and the strip.
                                leftMargin = dip(4)
                            }
                        }
                    }
                }
            }
        }
    }
}
