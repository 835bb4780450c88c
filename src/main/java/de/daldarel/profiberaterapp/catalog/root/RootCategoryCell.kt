/*
 * Builds one list row with Anko: a white frame holding a clickable inner layout with a thumbnail,
 * a title and a right arrow, plus a separator line at the bottom. createView fills the three
 * lateinit fields as it builds the views. Holder copies those fields at construction, so
 * createView must run first, and createHolder does both in that order. Clicks are handled by the
 * inner layout, not the outer frame.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView

import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.separatorView
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.imageTintListColorResource
import de.pelnora.common.util.views.PicassoImageView
import de.pelnora.common.util.views.picassoImageView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class RootCategoryCell : AnkoComponent<Context> {

    /**
     * Set only inside createView; reading any of these fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundView: RelativeLayout
    lateinit var title: TextView
    lateinit var thumbnail: PicassoImageView

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            backgroundColor = Color.WHITE

            backgroundView = relativeLayout {
                isClickable = true
                isFocusable = true
                // The theme's selectable item background gives pressed feedback, and the
                // isClickable flag above lets this view take touches.
                backgroundResource = ui.ctx.resourceIdAttribute(R.attr.selectableItemBackground)
                // 8dp of padding above and below a 71dp thumbnail gives 87dp, so this minimum sets
                // the row height unless the title wraps to more lines.
                minimumHeight = dip(90)
                horizontalPadding = dip(16)

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    verticalPadding = dip(8)

                    thumbnail = picassoImageView().lparams(width = dip(71), height = dip(71)) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = dip(12)
                    }

                    title = appCompatTextView {
                        textSize = 19f
                    }.lparams(width = 0, weight = 1f) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = dip(8)
                    }

                    appCompatImageView {
                        imageResource = de.pelnora.common.R.drawable.ic_arrow_right
                        imageTintListColorResource = de.pelnora.common.R.color.colorNavigationArrows
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                        // The negative end margin moves the arrow 7dp into the 16dp horizontal
                        // padding, closer to the right edge.
                        marginEnd = dip(-7)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // Centers the content when the 90dp minimum is taller than the content.
                    centerVertically()
                }

                separatorView().lparams(width = matchParent, height = dip(1)) {
                    alignParentBottom()
                }
            }.lparams(matchParent, wrapContent)

            // Makes the root match the list's width while its height follows the content.
            lparams(width = matchParent, height = wrapContent)
        }
    }

    class Holder(itemView: View,
                 ankoCell: RootCategoryCell) : RecyclerView.ViewHolder(itemView) {
        val title = ankoCell.title
        val thumbnail = ankoCell.thumbnail
        private val backgroundView = ankoCell.backgroundView

        /**
         * The listener goes on the same view that draws the pressed state, so feedback and click
         * come from one view.
         */
        fun setOnClickListener(listener: (View) -> Unit) = backgroundView.setOnClickListener(listener)
    }

    companion object {
        fun createHolder(context: Context): Holder {
            val ankoCell = RootCategoryCell()
            // Passing false means the view is not attached to a parent; RecyclerView attaches it
            // later.
            val itemView = ankoCell.createView(AnkoContext.create(context, false))

            return Holder(itemView, ankoCell)
        }
    }
}
