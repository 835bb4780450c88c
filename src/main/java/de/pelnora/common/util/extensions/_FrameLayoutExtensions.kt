/*
 * Supplies lparams extensions that give any View a new FrameLayout.LayoutParams and return the
 * same view, so calls can be chained while building a layout. They are declared inside an
 * interface, so they can be called only where it is in scope, such as in an implementing class.
 * Overloads build the params from sizes with optional gravity, from a Context and AttributeSet, or
 * by copying existing params. The init variants run that block on the new params before assigning
 * them.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

interface _FrameLayoutExtensions {
    /**
     * Width and height default to WRAP_CONTENT, so a bare lparams() call gives a wrap-content
     * view.
     */
    fun <T: android.view.View> T.lparams (width: kotlin.Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: kotlin.Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
        layoutParams = android.widget.FrameLayout.LayoutParams(width, height)
        return this
    }

    fun <T: android.view.View> T.lparams (width: kotlin.Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: kotlin.Int = ViewGroup.LayoutParams.WRAP_CONTENT, gravity: kotlin.Int): T  {
        layoutParams = android.widget.FrameLayout.LayoutParams(width, height, gravity)
        return this
    }

    fun <T: View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                            gravity: Int,
                            init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        // The params are configured before they are assigned, so the view receives them with
        // init's changes already applied.
        val layoutParams = FrameLayout.LayoutParams(width, height, gravity)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    fun <T: View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                            init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    /**
     * Both arguments must be non-null, because the !! assertions throw NullPointerException
     * otherwise.
     */
    fun <T: View> T.lparams (c: Context?, attrs: AttributeSet?): T {
        layoutParams = FrameLayout.LayoutParams(c!!, attrs!!)
        return this
    }

    fun <T: View> T.lparams(c: Context?, attrs: AttributeSet?, init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        val layoutParams = FrameLayout.LayoutParams(c!!, attrs!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    /**
     * Copies source into new params instead of reusing it, so later changes to source do not reach
     * this view. A null source throws.
     */
    fun <T: android.view.View> T.lparams (source: ViewGroup.LayoutParams?): T {
        layoutParams = FrameLayout.LayoutParams(source!!)
        return this
    }

    fun <T: android.view.View> T.lparams (source: ViewGroup.LayoutParams?, init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        val layoutParams = FrameLayout.LayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    /**
     * Copying from MarginLayoutParams also carries the margins over, which the plain LayoutParams
     * overload does not.
     */
    fun <T: android.view.View> T.lparams (source: ViewGroup.MarginLayoutParams?): T {
        layoutParams = FrameLayout.LayoutParams(source!!)
        return this
    }

    fun <T: android.view.View> T.lparams (source: ViewGroup.MarginLayoutParams?, init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        val layoutParams = FrameLayout.LayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    /**
     * This overload also copies gravity from source.
     */
    fun <T: android.view.View> T.lparams (source: FrameLayout.LayoutParams?): T {
        layoutParams = FrameLayout.LayoutParams(source!!)
        return this
    }

    fun <T: android.view.View> T.lparams (source: FrameLayout.LayoutParams?, init: FrameLayout.LayoutParams.() -> kotlin.Unit): T {
        val layoutParams = FrameLayout.LayoutParams(source!!)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

}
