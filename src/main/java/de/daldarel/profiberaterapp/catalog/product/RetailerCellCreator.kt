/*
 * Builds the list cell that shows one retailer, as a table layout of up to four rows. The first
 * row always holds a marker image, a distance label, a small circle image, and the retailer's name
 * and type. The address, phone and e-mail rows are hidden or shown when the cell is updated, and
 * the e-mail row shows only when the bound value is selected. Views are created once per cell.
 * Their content comes from the `onUpdate` handlers and styler objects registered below, so the
 * layout and the binding logic live apart.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.animation.LayoutTransition
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.widget.TableLayout

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.CellCreatorContext
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Implementing `Function2` lets an instance be passed wherever a two-argument cell-factory
 * function is expected. `renderContext` is used only to build the `RetailerRowBinder` for the
 * whole cell.
 */
class RetailerCellCreator(private val renderContext: RenderContext<LocalRetailerFragment.RenderArgs, LocalRetailerFragment.State, LocalRetailerFragment.Action>) : Function2<CellCreatorContext<Retailer>, Retailer, SimpleAdapter.Cell>{
    /**
     * The cell is created through `creatorContext.cell` keyed by `Retailer::class`, and the block
     * below builds its view tree.
     */
    override fun invoke(creatorContext: CellCreatorContext<Retailer>, retailer: Retailer): SimpleAdapter.Cell = creatorContext.cell(Retailer::class) {
        tableLayout {
            layoutParams = TableLayout.LayoutParams(matchParent, wrapContent)
            padding = dip(8)
            backgroundResource = R.drawable.retailer_item_back
            // The rows below are direct children of this layout, so switching them between visible
            // and GONE is animated here.
            layoutTransition = LayoutTransition()

            onUpdate(RetailerRowBinder(renderContext))

            tableRow {
                verticalLayout {
                    // `this@cell` hands the cell builder's receiver to each styler. The icon tints
                    // in the lower rows take no such argument.
                    appCompatImageView(init = RetailerMarkerStyler(this@cell)).lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    appCompatTextView(init = RetailerDistanceStyler(this@cell)).lparams {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    appCompatImageView(init = GreenCircleBackground(this@cell)).lparams(width = dip(8), height = dip(8)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

                verticalLayout {

                    appCompatTextView(init = RetailerNameStyle(this@cell)).lparams(width = matchParent, height = wrapContent)

                    appCompatTextView(init = RetailerTypeStyle(this@cell))
                }.lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(8)
                }
            }.lparams(width = matchParent, height = wrapContent)
            // Address row. It becomes visible or hidden through `SelectedRowVisibility` on each
            // update.
            tableRow {
                verticalPadding = dip(4)
                onUpdate(SelectedRowVisibility)
                appCompatImageView(init = DirectionIconTint)
                appCompatTextView(init = AddressUnderlineStyle(this@cell)).lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(8)
                }

            }.lparams(width = matchParent, height = wrapContent)
            tableRow {
                verticalPadding = dip(4)
                onUpdate(SelectedRowPhoneVisibility)
                appCompatImageView(init = PhoneIconTint)
                appCompatTextView(init = PhoneLinkStyle(this@cell)).lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(8)
                }
            }
            // e-mail row, only shown for the selected retailer
            tableRow {
                verticalPadding = dip(4)
                // A null value hides the row with GONE, so it takes no space. Otherwise
                // `isSelected` decides the visibility through `toVisibility`.
                onUpdate { value -> visibility = if(value !== null) value.isSelected.toVisibility() else View.GONE }
                appCompatImageView{
                    imageDrawable = context.tintVectorDrawable(
                        R.drawable.ic_mail,
                        R.color.colorFischerRed
                    )}
                appCompatTextView {
                    // With this mask, any e-mail address in the text becomes a tappable link.
                    autoLinkMask = Linkify.EMAIL_ADDRESSES
                    // A missing contact or e-mail gives null text, so the row then shows only the
                    // mail icon.
                    onUpdate { value -> text = value?.contact?.email }
                }.lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(8)
                }
            }
        }
    }
}
