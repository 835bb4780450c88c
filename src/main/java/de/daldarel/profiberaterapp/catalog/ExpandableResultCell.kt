/*
 * Builds a list row with a title and an arrow, shown as a RecyclerView item through Holder. Each
 * update resets the row from Data: the title text, the arrow's direction and visibility, and
 * whether the row can be clicked. A click passes the current expanded flag to clickListener, which
 * Holder sets. The cell never changes the flag itself, so the row only changes when the listener's
 * owner sets new Data. Holder creates the view once and forwards data reads and writes to the
 * cell.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.transition.Fade
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.imageTintListColorResource

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ExpandableResultCell : ReusableComponent<Context, ExpandableResultCell.Data>() {

    /**
     * Receives the expanded flag as it was at the moment of the click, with null read as false.
     */
    var clickListener: ((isExpanded: Boolean) -> Unit)? = null

    override fun ComponentContext<Context, Data>.render() =
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                linearLayout {
                    backgroundResource = ctx.resourceIdAttribute(android.R.attr.selectableItemBackground)
                    minimumHeight = ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                    leftPadding = dip(45)
                    rightPadding = dip(12)
                    gravity = Gravity.CENTER_VERTICAL
                    onUpdate {
                        // Rows without an expanded state cannot be toggled
                        this@linearLayout.isClickable = data?.expanded != null
                        // Focusability follows clickability, so a row without state can neither be
                        // clicked nor take focus.
                        this@linearLayout.isFocusable = isClickable
                        // Fades in the row's changes after each update, for example when the arrow
                        // flips.
                        TransitionManager.beginDelayedTransition(
                                this@linearLayout,
                                Fade())
                    }
                    // A row whose expanded is null is not clickable, so the false fallback applies
                    // only if a click still arrives.
                    setOnClickListener { clickListener?.invoke(data?.expanded ?: false) }
                    appCompatTextView {
                        setTextColorResource(R.color.colorPrimary)
                        textSize = 21f
                        gravity = Gravity.CENTER_VERTICAL
                        onUpdate { data ->
                            this.text = data?.title
                        }
                    }.lparams (width = 0, weight = 1f) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    appCompatImageView {
                        this.setImageDrawable(VectorDrawableCompat.create(ctx.resources, de.pelnora.common.R.drawable.ic_arrow_up, null))
                        imageTintListColorResource = R.color.colorPrimary
                        onUpdate { data ->
                            this.visibility = if(data?.expanded == null) View.INVISIBLE else View.VISIBLE
                            // True gives an up arrow and false a down arrow; null also picks the
                            // down arrow, but it stays hidden.
                            setImageDrawable(VectorDrawableCompat.create(ctx.resources,
                                            if(data?.expanded == true) de.pelnora.common.R.drawable.ic_arrow_up else de.pelnora.common.R.drawable.ic_arrow_down, null))
                        }
                    }.lparams (weight = 0f) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams (width = matchParent, height = wrapContent) {
                    topMargin = dip(8)
                }
            }

    /**
     * The expanded flag has three states: null means the row has no toggle, and true or false
     * chooses the arrow.
     */
    data class Data(val title: CharSequence?, val expanded: Boolean?)

    companion object {
        fun createHolder(context: Context) =
                Holder(context, ExpandableResultCell())
    }

    class Holder(context: Context, private val cell: ExpandableResultCell) : RecyclerView.ViewHolder(cell.createView(AnkoContext.create(context, false))) {
        var data: Data?
            get() = cell.data
            set(value) { cell.data = value }

        /**
         * Replaces any earlier listener, since the cell holds only one.
         */
        fun setOnClickListener(listener: (isExpanded: Boolean) -> Unit) {
            cell.clickListener = listener
        }
    }
}
