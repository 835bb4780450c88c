/*
 * Builds a clickable catalog list row: a 40dp thumbnail in a Picasso image view next to a 17sp
 * title, centred vertically, with a 1dp separator along the bottom. createHolder builds the Anko
 * view without a parent and gives it a fresh CatalogCell, whose lateinit fields createView fills.
 * The Holder copies those title and thumbnail references, so callers bind data and clicks through
 * the holder alone.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.views.PicassoImageView
import de.pelnora.common.util.views.picassoImageView

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalPadding

class CatalogCell: AnkoComponent<Context> {
    companion object {
        fun createHolder(context: Context): Holder {
            val ankoCell = CatalogCell()
            val view = ankoCell.createView(AnkoContext.create(context, false))
            return Holder(view, ankoCell)
        }
    }

    /**
     * Reads the cell's lateinit fields, so it must be built only after createView has run, as
     * createHolder does; otherwise the access throws UninitializedPropertyAccessException.
     */
    class Holder(itemView: View, ankoCell: CatalogCell) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = ankoCell.title
        val thumbnail: PicassoImageView = ankoCell.thumbnail

        /**
         * Wraps the lambda as the row's click listener; the View passed in is the whole row.
         */
        fun setOnClickListener(listener: (View) -> Unit) {
            itemView.setOnClickListener { listener(it) }
        }
    }

    /**
     * Assigned inside createView; each CatalogCell instance backs exactly one row.
     */
    lateinit var title: TextView
    lateinit var thumbnail: PicassoImageView

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        relativeLayout {
            isClickable = true
            isFocusable = true

            // The theme's selectable background gives press feedback on a row made clickable and
            // focusable above.
            backgroundResource = ctx.resourceIdAttribute(R.attr.selectableItemBackground)
            minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()

            horizontalPadding = dip(16)

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                verticalPadding = dip(7)

                thumbnail = picassoImageView()
                    .lparams(width = dip(40), height = dip(40)) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(8)
                }
                title = appCompatTextView {
                    textSize = 17f
                }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                centerVertically()
            }

            // A 1dp separator pinned to the bottom edge divides adjacent rows.
            separatorView()
                .lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dip(1)) {
                alignParentBottom()
            }
        }
    }
}
