/*
 * Kotlin DSL helpers that build a RecyclerView inside an Anko layout and attach a generic adapter
 * configured by a block. The shorter genericRecyclerView overloads fill in defaults: an empty
 * init, a vertical LinearLayoutManager, and item identity by equals. Each genericAdapter overload
 * passes an adapter constructor to createAdapter and installs the result as the view's adapter.
 */
@file:JvmName("GenericRecyclerAdapterKt")

package de.pelnora.common.util

import android.view.ViewGroup
import android.view.ViewManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView

fun <T : Any> ViewGroup.genericRecyclerView(
        areItemsTheSame: (T, T) -> Boolean = { a, b -> a == b },
        block: SimpleAdapter<T>.(RecyclerView) -> Unit): RecyclerView =
    genericRecyclerView({}, areItemsTheSame, block)

fun <T : Any> ViewGroup.genericRecyclerView(
        init: _RecyclerView.() -> Unit,
        areItemsTheSame: (T, T) -> Boolean = { a, b -> a == b },
        block: SimpleAdapter<T>.(RecyclerView) -> Unit): RecyclerView =
    genericRecyclerView(LinearLayoutManager(context), init, areItemsTheSame, block)

fun <T : Any> ViewManager.genericRecyclerView(
        layoutManager: RecyclerView.LayoutManager,
        init: _RecyclerView.() -> Unit,
        areItemsTheSame: (T, T) -> Boolean,
        block: SimpleAdapter<T>.(RecyclerView) -> Unit): RecyclerView =
    recyclerView {
        this.layoutManager = layoutManager
        genericAdapter(areItemsTheSame, block)
        // init runs last, after the layout manager and adapter are set, so it can read or replace
        // either.
        init()
    }

fun <T : Any> _RecyclerView.genericAdapter(
        block: SimpleAdapter<T>.(RecyclerView) -> Unit) {
    genericAdapter<T>({ a, b -> a == b }, block)
}

fun <T : Any> _RecyclerView.genericAdapter(
        areItemsTheSame: (T, T) -> Boolean,
        block: SimpleAdapter<T>.(RecyclerView) -> Unit) {
    createAdapter(::GenericRecyclerAdapter, areItemsTheSame, block, this).also { adapter = it }
}

fun <T : Any> _RecyclerView.genericAdapter(
        areItemsTheSame: (T, T) -> Boolean,
        itemTouchHelper: ItemTouchHelper,
        block: SimpleAdapter<T>.(RecyclerView) -> Unit) {
    // The touch helper is assigned before the adapter is installed, because each bound row's touch
    // listener reads it.
    createAdapter(::GenericRecyclerAdapterWithTouchToDrag, areItemsTheSame, block, this).also {
        it.itemTouchHelper = itemTouchHelper
        adapter = it
    }
}
