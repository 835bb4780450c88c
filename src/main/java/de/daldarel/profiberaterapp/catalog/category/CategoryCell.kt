/*
 * Builds one RecyclerView row with the Anko DSL. The row is clickable and holds a square
 * thumbnail, a bold title above a colored subtitle, a right arrow, and a bottom separator line.
 * createHolder inflates the views once through a new CategoryCell. The Holder then copies that
 * cell's title, subtitle and thumbnail references, so an adapter can bind data without looking
 * views up. createView must run before Holder is built, because those lateinit fields are only
 * assigned inside it.
 */
package de.daldarel.profiberaterapp.catalog.category

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.R as CommonR
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.views.PicassoImageView
import de.pelnora.common.util.views.picassoImageView

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class CategoryCell : AnkoComponent<Context> {

    companion object {
        /**
         * Each holder gets its own CategoryCell and therefore its own view references. Passing
         * false to AnkoContext.create leaves the view unattached to any parent.
         */
        fun createHolder(context: Context): Holder {
            val ankoCell = CategoryCell()
            val itemView = ankoCell.createView(AnkoContext.create(context, false))
            return Holder(itemView, ankoCell)
        }
    }

    /**
     * These initializers read lateinit properties, so they throw if createView has not run on that
     * cell.
     */
    class Holder(itemView: View, ankoCell: CategoryCell): RecyclerView.ViewHolder(itemView) {
        val title = ankoCell.title
        val subtitle = ankoCell.subtitle
        val thumbnail = ankoCell.thumbnail

        /**
         * Attaches the listener to the whole row root, which shows the selectableItemBackground
         * ripple when pressed.
         */
        fun setOnClickListener(listener: (View) -> Unit) = itemView.setOnClickListener(listener)
    }

    lateinit var title : TextView
    lateinit var subtitle : TextView
    lateinit var thumbnail : PicassoImageView

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        relativeLayout {
            isClickable = true
            isFocusable = true
            backgroundResource = ctx.resourceIdAttribute(R.attr.selectableItemBackground)
            // The row is at least the theme's list item height, rounded from float pixels, and
            // still grows for taller content.
            minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()

            horizontalPadding = dip(16)

            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                verticalPadding = dip(8)

                // Weight 0 keeps the thumbnail at a fixed 105dp while the text column takes the
                // remaining width.
                thumbnail = picassoImageView().lparams(width = dip(105), height = dip(105), weight = 0.0f) {
                    marginEnd = dip(12)
                    gravity = Gravity.CENTER_VERTICAL
                }

                verticalLayout {
                    title = appCompatTextView {
                        textSize = 17f
                        typeface = ctx.fontBold
                    }.lparams(width = matchParent, height = wrapContent)

                    subtitle = appCompatTextView {
                        textColorResource = de.daldarel.profiberaterapp.R.color.colorPrimary
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(7)
                    }
                }.lparams(width = 0, height = wrapContent, weight=1.0f) {
                    marginEnd = dip(12)
                    gravity = Gravity.CENTER_VERTICAL
                }

                appCompatImageView {
                    imageResource = CommonR.drawable.ic_arrow_right
                    imageTintListColorResource = CommonR.color.colorNavigationArrows
                }.lparams(width = wrapContent, height = wrapContent, weight=0.0f) {
                    // The negative end margin pulls the arrow 7dp into the row's 16dp end padding.
                    marginEnd = dip(-7)
                    gravity = Gravity.CENTER_VERTICAL
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // Centers the content vertically when the minimum height is taller than the
                // content.
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

            separatorView().lparams(width = matchParent, height = dip(1)) {
                // Pins the 1dp separator to the row's bottom edge instead of stacking it below the
                // content.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
    }
}
