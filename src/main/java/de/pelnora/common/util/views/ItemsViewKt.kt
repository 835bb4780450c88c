/*
 * Anko-style builders that create an ItemsView, run the optional setup block on it, then add it to
 * the receiving parent; the overload without a block passes an empty one.
 */
package de.pelnora.common.util.views

import android.view.ViewManager

import org.jetbrains.anko.internals.AnkoInternals

fun <T, V : ItemsView.ViewType, C : ItemsView.Component> ViewManager.itemsView(theme: Int = 0): ItemsView<T, V, C> {
    return itemsView<T, V, C>(theme) {}
}

fun <T, V : ItemsView.ViewType, C : ItemsView.Component> ViewManager.itemsView(theme: Int = 0, func: ItemsView<T, V, C>.() -> Unit): ItemsView<T, V, C> {
    return AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme).run {
        ItemsView<T, V, C>(this).also {
            func(it)
            AnkoInternals.addView(this@itemsView, it)
        }
    }
}
