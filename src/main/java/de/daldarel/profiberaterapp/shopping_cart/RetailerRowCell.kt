/*
 * Builds the view for one retailer entry: a clickable RelativeLayout that holds a table and a
 * separator pinned to its bottom. The table's first row shows the logo, company name and icon. An
 * availability line follows, then rows for availability status, payment types and delivery types.
 * Each child gets its content from a dedicated initializer built around the shared
 * ComponentContext, so bound data reaches the views through those helpers. Clicks are wired
 * through RetailerClickBinder with the render context.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.RenderArgs
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.picassoImageView
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.wrapContent

/**
 * productsRequested is a Ref.IntRef, a mutable int holder. AvailabilityCell therefore reads the
 * holder's current value rather than a number fixed when the row is built.
 */
class RetailerRowCell(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
    private val productsRequested: Ref.IntRef
) : (ComponentContext<Context, ListItem.Retailer>) -> View {

    override fun invoke(cell: ComponentContext<Context, ListItem.Retailer>) =
        cell.relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

            isClickable = true
            isFocusable = true
            // Resolves the theme's preferred list item height as a pixel dimension and rounds it
            // to the nearest whole pixel for minimumHeight.
            minimumHeight = cell.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
            horizontalPadding = dip(16)

            tableLayout {
                // The theme attribute resolves to the id of a drawable that gives touch feedback
                // on the table area.
                backgroundResource = cell.ctx.resourceIdAttribute(android.R.attr.selectableItemBackgroundBorderless)

                // The click binder is attached to the table view, the same area that carries the
                // selectable background.
                cell.onUpdate(this, RetailerClickBinder(renderContext))

                // Column 2 holds the text values. Stretching lets it take the leftover width, and
                // shrinking lets long text narrow the column instead of pushing column 3 past the
                // edge.
                setColumnStretchable(2, true)
                setColumnShrinkable(2, true)

                tableRow {
                    // The fixed 93dp logo width makes column 0 at least 93dp wide, so the titles
                    // in later rows line up under it.
                    picassoImageView(init = RetailerLogoCell(cell)).lparams(width = dip(93), height = wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    space().lparams(width = dip(16), height = matchParent) {
                        column = 1
                    }

                    appCompatTextView(init = CompanyNameCell(cell)).lparams(column = 2) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    appCompatImageView(init = RetailerIconCell(cell)).lparams(width = dip(36), height = dip(36)) {
                        // The negative margin lifts the 36dp icon 6dp above the row's top edge.
                        topMargin = dip(-6)
                        column = 3
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    }
                }.lparams {
                    bottomMargin = dip(8)
                }

                // This view is not inside a tableRow, so TableLayout lays it out as its own row
                // spanning the table width, between the logo row and the detail rows.
                appCompatTextView(init = AvailabilityCell(cell, productsRequested)).lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.START or Gravity.TOP
                }

                tableRow {
                    appCompatTextView(init = AvailabilityTitleCell(cell)).lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    space().lparams(width = dip(16), height = matchParent) {
                        column = 1
                    }

                    appCompatTextView(init = AvailableStatusCell).lparams(width = matchParent, height = wrapContent) {
                        gravity = Gravity.START or Gravity.TOP
                        column = 2
                    }

                    // The empty space in column 3 keeps this row's cell count matching the four
                    // columns of the first row.
                    space().lparams(column = 3)
                }

                tableRow {
                    appCompatTextView(init = PaymentTypesTitleStyle(cell)).lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    space().lparams(width = dip(16), height = matchParent) {
                        column = 1
                    }

                    appCompatTextView(init = PaymentTypesTextStyle(cell)).lparams(column = 2) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    space().lparams(column = 3)
                }

                tableRow {
                    appCompatTextView(init = DeliveryTypesTitleStyle(cell)).lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    space().lparams(width = dip(16), height = matchParent) {
                        column = 1
                    }

                    appCompatTextView(init = DeliveryTypesTextStyle(cell)).lparams(column = 2) {
                        gravity = Gravity.START or Gravity.TOP
                    }

                    space().lparams(column = 3)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(36)
                bottomMargin = dip(28)
            }

            // alignParentBottom pins the 1dp separator to the RelativeLayout's bottom edge, below
            // the table's 28dp bottom margin.
            separatorView().lparams(width = matchParent, height = dip(1)) {
                alignParentBottom()
            }
        }
}
