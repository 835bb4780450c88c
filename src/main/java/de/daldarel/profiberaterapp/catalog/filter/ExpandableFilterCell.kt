/*
 * Builds a collapsible filter section: a clickable header row with a title and an arrow sits above
 * a container that holds the view of a wrapped component. Through the onUpdate callbacks, new Data
 * sets the title, flips the arrow and shows or hides the container, after starting a fade on the
 * container. A header click only calls clickListener, so the owner must supply Data with the new
 * expanded flag. Focus clearing goes to the wrapped component.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ExpandableFilterCell<T, C : AnkoComponent<in T>>(val component: C) : ReusableComponent<T, ExpandableFilterCell.Data>(), CanClearFocus {

    /**
     * A null Data counts as collapsed, because each check compares expanded with true.
     */
    data class Data(val title: CharSequence?, val expanded: Boolean)

    /**
     * Assigned at the end of render, so it must be set before the fade callback runs.
     */
    private lateinit var contentContainer: FrameLayout

    var clickListener: (() -> Unit)? = null

    /**
     * Does nothing when the component does not implement CanClearFocus.
     */
    override fun clearFocus() {
        (component as? CanClearFocus)?.clearFocus()
    }

    override fun ReusableComponent.ComponentContext<T, Data>.render(): View = verticalLayout {
        lparams(matchParent, wrapContent)

        // fade the content in and out when the expanded state changes
        this@render.onUpdate(this) {
            // Captures the container's current state, so a visibility change made later in the
            // same update plays as a fade.
            TransitionManager.beginDelayedTransition(contentContainer, Fade())
        }

        linearLayout {
            isClickable = true
            isFocusable = true
            setBackgroundResource(this@render.ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackground))
            minimumHeight = this@render.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
            leftPadding = dip(45)
            rightPadding = dip(12)
            gravity = Gravity.CENTER_VERTICAL

            setOnClickListener {
                clickListener?.invoke()
            }

            appCompatTextView {
                textColorResource = R.color.colorTextWhite
                textSize = 21f
                gravity = Gravity.CENTER_VERTICAL

                this@render.onUpdate(this) {
                    text = it?.title
                }
            }.lparams(width = 0, height = wrapContent, weight = 1f) {
                gravity = Gravity.CENTER_VERTICAL
            }

            imageView {
                // Shows the up arrow until the first update sets the real direction.
                setImageDrawable(VectorDrawableCompat.create(this@render.ctx.resources, de.pelnora.common.R.drawable.ic_arrow_up, null))

                this@render.onUpdate(this) {
                    setImageDrawable(VectorDrawableCompat.create(this@render.ctx.resources, if (it?.expanded == true) de.pelnora.common.R.drawable.ic_arrow_up else de.pelnora.common.R.drawable.ic_arrow_down, null))
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                gravity = Gravity.CENTER_VERTICAL
            }
        }.lparams(width = matchParent, height = wrapContent) {
            topMargin = dip(8)
        }

        contentContainer = frameLayout {

            component.createView(AnkoContext.create(this@render.ctx, this@render.owner)).also { addView(it) }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            this@render.onUpdate(this) {
                // GONE, unlike INVISIBLE, lets the collapsed content take no space in the column.
                visibility = if (it?.expanded == true) View.VISIBLE else View.GONE
            }

        }.lparams(width = matchParent, height = wrapContent)
    }

}
