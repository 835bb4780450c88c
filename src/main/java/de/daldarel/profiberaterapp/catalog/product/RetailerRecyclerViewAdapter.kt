/*
 * Shows product retailers in a RecyclerView, building each row in code with Anko as a four-column
 * table: logo, spacer, text, and a cart icon. Rows hold the retailer's logo and company name, an
 * availability line, delivery types and payment types. Each holder owns one Cell whose view tree
 * is built once when the holder is created. Binding only assigns the retailer to cell.data, and
 * the onUpdate blocks set up in render are where the logo and texts are derived from a retailer.
 * Replacing the list redraws every row, and a tap on a row's table hands its bound retailer to
 * clickListener.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fontRegular
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.views.picassoImageView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import kotlin.math.roundToInt
import de.pelnora.common.R as CommonR

/**
 * Entries may be null; a null entry still takes a row, and its logo and texts are cleared or left
 * empty.
 */
class RetailerRecyclerViewAdapter(
    retailers: List<ProductRetailer?>
) :
    RecyclerView.Adapter<RetailerRecyclerViewAdapter.Holder>() {

    /**
     * When null, taps do nothing. It is read on every tap, so it can be set or replaced after rows
     * are shown.
     */
    var clickListener: ((ProductRetailer) -> Unit)? = null

    var retailers: List<ProductRetailer?> = retailers
        set(value) {
            // List equality compares contents, so assigning a new list with the same retailers in
            // the same order skips the refresh. Changing a retailer's fields without changing the
            // list's equality does not redraw.
            if (value == field) return

            field = value
            // Rebinds every visible row rather than the changed positions only.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // viewType is ignored because there is one row type. Each holder gets its own Cell, so
        // views are never shared between rows.
        return Holder(parent.context, Cell())
    }

    override fun getItemCount() = retailers.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null entry is assigned as data too. The click handler's data?.also then skips it, so
        // clickListener only ever receives non-null retailers.
        holder.cell.data = retailers[position]
    }

    /**
     * Inner so the table's click handler can read the adapter's current clickListener.
     */
    inner class Cell : ReusableComponent<Context, ProductRetailer>() {

        override fun ComponentContext<Context, ProductRetailer>.render(): View {
            return relativeLayout {
                lparams(width = matchParent, height = wrapContent)
                isClickable = true
                isFocusable = true
                // The theme's list item height is a float dimension, rounded to whole pixels for
                // minimumHeight.
                minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                horizontalPadding = dip(16)

                tableLayout {
                    // The ripple and click handling sit on the table, so the 16dp horizontal
                    // padding and the table's margins are outside the tap area.
                    backgroundResource = ctx.resourceIdAttribute(android.R.attr.selectableItemBackgroundBorderless)
                    setOnClickListener {
                        this@Cell.data?.also { this@RetailerRecyclerViewAdapter.clickListener?.invoke(it) }
                    }
                    // Column layout: 0 holds the logo or titles, 1 is a 16dp gap, 2 holds the name
                    // or values, and 3 holds the icon. Column 2 stretches into spare width and
                    // shrinks when space runs short, so long texts wrap instead of pushing column
                    // 3 off the row.
                    setColumnStretchable(2, true)
                    setColumnShrinkable(2, true)

                    tableRow {
                        // Logo
                        picassoImageView {
                            layoutParams = TableRow.LayoutParams(dip(93), wrapContent).apply {
                                gravity = Gravity.CENTER
                            }
                            // A target height of 0 lets Picasso keep the aspect ratio at 93dp
                            // width. Without a URL, the pending load is cancelled and the image is
                            // cleared, so a recycled row never keeps or later receives the
                            // previous retailer's logo.
                            onUpdate { retailer ->
                                retailer?.logoUrl?.also { logoUrl ->
                                    Picasso.get()
                                        .load(Uri.parse(logoUrl))
                                        .resize(dip(93), 0)
                                        .centerInside()
                                        .error(CommonR.drawable.image_error)
                                        .into(this as Target)
                                } ?: run {
                                    Picasso.get().cancelRequest(this as Target)
                                    imageView.setImageDrawable(null)
                                }
                            }
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(dip(16), matchParent).apply {
                                column = 1
                            }
                        }

                        // Name
                        appCompatTextView {
                            // The single Int argument is the column index, placing the name in the
                            // stretchable column 2.
                            layoutParams = TableRow.LayoutParams(2).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            textColorResource = R.color.colorPrimary
                            textSize = 17f
                            onUpdate { retailer ->
                                text = retailer?.companyName ?: ""
                            }
                        }

                        // Icon
                        appCompatImageView {
                            // The 36dp box minus 6dp padding on each side leaves a 24dp glyph; the
                            // -6dp top margin lifts the box so the glyph's top sits level with the
                            // row top.
                            layoutParams = TableRow.LayoutParams(dip(36), dip(36)).apply {
                                topMargin = dip(-6)
                                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                                column = 3
                            }
                            padding = dip(6)
                            setImageDrawable(
                                VectorDrawableCompat.create(
                                    ctx.resources,
                                    CommonR.drawable.ic_shopping_cart,
                                    null
                                )
                            )
                            imageTintListColorResource = R.color.colorPrimary
                        }
                    }.lparams {
                        // Separates the header row from the three detail rows.
                        bottomMargin = dip(8)
                    }

                    tableRow {
                        // Title
                        appCompatTextView {
                            layoutParams = TableRow.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            typeface = ctx.fontRegular
                            textResource = R.string.availability_title
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(dip(16), matchParent).apply {
                                column = 1
                            }
                        }

                        // Value
                        appCompatTextView {
                            // The text and colour are set once here and have no onUpdate, so this
                            // row reads the same for every retailer.
                            layoutParams = TableRow.LayoutParams(matchParent, wrapContent).apply {
                                gravity = Gravity.TOP or Gravity.START
                                column = 2
                            }
                            textColorResource = CommonR.color.colorStatusGreen
                            textResource = R.string.availability_available
                        }

                        space {
                            // Fills column 3 so this row has a cell under the icon and spans the
                            // same four columns as the header.
                            layoutParams = TableRow.LayoutParams(3)
                        }
                    }

                    tableRow {
                        // Title
                        appCompatTextView {
                            layoutParams = TableRow.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            typeface = ctx.fontRegular
                            textResource = R.string.delivery_types_title
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(dip(16), matchParent).apply {
                                column = 1
                            }
                        }

                        // Value
                        appCompatTextView {
                            layoutParams = TableRow.LayoutParams(2).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            textColorResource = CommonR.color.colorTextLighter
                            // Each type becomes its localized display name. Null entries become
                            // empty strings, so [A, null, B] yields "A, , B". A null list makes
                            // text null and leaves the view empty.
                            onUpdate { retailer ->
                                text = retailer
                                    ?.deliveryTypes
                                    ?.joinToString(", ") { type ->
                                        type?.let { ctx.getString(it.displayNameId) } ?: ""
                                    }
                            }
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(3)
                        }
                    }

                    tableRow {
                        // Title
                        appCompatTextView {
                            layoutParams = TableRow.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            typeface = ctx.fontRegular
                            textResource = R.string.payment_types_title
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(dip(16), matchParent).apply {
                                column = 1
                            }
                        }

                        // Value
                        appCompatTextView {
                            layoutParams = TableRow.LayoutParams(2).apply {
                                gravity = Gravity.TOP or Gravity.START
                            }
                            textColorResource = CommonR.color.colorTextLighter
                            // Built the same way as the delivery types, from the retailer's
                            // payment list.
                            onUpdate { retailer ->
                                text = retailer
                                    ?.payment
                                    ?.joinToString(", ") { type ->
                                        type?.let { ctx.getString(it.displayNameId) } ?: ""
                                    }
                            }
                        }

                        space {
                            layoutParams = TableRow.LayoutParams(3)
                        }
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // The 36dp top and 28dp bottom margins set the row's spacing around the table.
                    // Only the minimum height can make the row taller than table plus margins.
                    topMargin = dip(36)
                    bottomMargin = dip(28)
                }

                // ALIGN_PARENT_BOTTOM pins the 1dp line to the row's bottom edge, inside the 28dp
                // bottom margin, so it divides adjacent rows.
                separatorView().lparams(width = matchParent, height = dip(1)) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }
        }
    }

    /**
     * The view is built once, during construction, from the Cell, with the context as both the
     * Anko context and its owner. Rebinding changes only cell.data, never the view tree.
     */
    class Holder(context: Context, val cell: Cell) :
        RecyclerView.ViewHolder(cell.createView(AnkoContext.create(context, context)))
}
