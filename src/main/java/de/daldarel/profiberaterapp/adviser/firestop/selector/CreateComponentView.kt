/*
 * Builds the search-result view: a white frame holding a product list and a centred progress
 * spinner, each updating from state changes.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.ProcessState

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView

object CreateComponentView : ((RenderContext<*, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action>) -> View) {
    override fun invoke(context: RenderContext<*, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action>): View {
        return with(context) {
            frameLayout {
                backgroundColorResource = R.color.white
                recyclerView {
                    layoutManager = LinearLayoutManager(this.context)
                    // The click handler and the adapter setup share this render context, so cell
                    // clicks dispatch through the same component; ListItemEquality tells the
                    // generic adapter when two list items are equal.
                    val handleCellClick = ProductBundleClickHandler(context)
                    val adapter = GenericAdapterSetup(context, this, handleCellClick)
                    genericAdapter(ListItemEquality, adapter)
                }
                progressBar {
                    isIndeterminate = true
                    // The spinner shows only while processState is Loading and is hidden in every
                    // other process state.
                    onStateChanged { state ->
                        visibility = (state.processState == ProcessState.Loading).toVisibility()
                    }
                }.lparams {
                    gravity = Gravity.CENTER
                }
                // Each state with renderComponent false dispatches Clear, which ActionHandler
                // turns into the context's clear(); this repeats on every such state change, not
                // just once.
                onStateChanged {
                    if (!it.renderComponent) {
                        context.dispatch(FirestopSearchResultComponent.Action.Clear)
                    }
                }
            }
        }
    }
}
