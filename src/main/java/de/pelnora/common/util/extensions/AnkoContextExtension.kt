/*
 * Builds an AnkoContext that passes views created by the DSL on to a given parent, picking the
 * implementation by the parent's runtime type. Every context it returns throws when its view is
 * read, so callers can only add views to the parent and cannot capture a root view.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import de.pelnora.common.recycler.RecyclerViewLayout
import org.jetbrains.anko.AnkoContext

fun <T> createAnkoContextForParent(parent: ViewManager, context: Context, owner: T): AnkoContext<T> {
    return if (parent is ViewGroup) {
        object : AnkoContext<T> {
            /**
             * This branch takes the context from the group itself, so the context argument is not
             * used here.
             */
            override val ctx: Context = parent.context
            override val owner: T = owner
            override val view: View get() = throw IllegalStateException("view shouldn't be used")

            override fun addView(view: View?, layoutParams: ViewGroup.LayoutParams?) {
                // Only the view is forwarded, and the layoutParams argument is not passed on to
                // the group.
                parent.addView(view)
            }
        }
    }
    else if (parent is RecyclerViewLayout) {
        object : AnkoContext<T> {
            override val ctx: Context = context
            override val owner: T = owner
            override val view: View get() = throw IllegalStateException("view shouldn't be used")

            override fun addView(view: View?, layoutParams: ViewGroup.LayoutParams?) {
                parent.addView(view, layoutParams)
            }
        }
    } else if (parent is CreateViewAnkoContext<*>) {
        CreateViewAnkoContext(context, owner)
    } else if (parent is AnkoContext<*>) {
        throw UnsupportedOperationException("An AnkoContext is not allowed as parent.")
    } else {
        object : AnkoContext<T> {
            override val ctx: Context = context
            override val owner: T = owner
            override val view: View get() = throw IllegalStateException("view shouldn't be used")

            override fun addView(view: View?, layoutParams: ViewGroup.LayoutParams?) {
                parent.addView(view, layoutParams)
            }
        }
    }
}
