/*
 * An AnkoContext that only supplies a context and an owner: added views are dropped without notice
 * and reading view throws, so views built with it are never attached.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.AnkoContext

class CreateViewAnkoContext<out T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    override val view: View
        get() = throw UnsupportedOperationException("This AnkoContext only supports creating views, but not capturing.")

    override fun addView(view: View?, layoutParams: ViewGroup.LayoutParams?) = Unit
}
