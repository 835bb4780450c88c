/*
 * Reducer that prepares pages and then loads the adviser for the current page. It shares the page
 * getter and setter through mutable Refs with the other page reducers and uses the capacitor to
 * build components. The steps run in a fixed order: create the pages, wire the update request,
 * then dispatch.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.jvm.internal.Ref

class LoadAdviserReducer(
        private val loadAdviserIfNecessary: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>,
        private val getPages: Ref.ObjectRef<(FirestopAdviserComponent.State) -> List<AdviserComponentFactory>?>,
        private val setPages: Ref.ObjectRef<((List<AdviserComponentFactory?>) -> Unit)?>,
        private val capacitor: FluxCapacitor<*, *, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>
) : (FirestopAdviserComponent.State) -> Task<*> {

    override fun invoke(state: FirestopAdviserComponent.State): Task<*> {
        // Pages are created before the update request is wired, so setPages and the page list
        // exist when the request needs them.
        createComponentCreatePagesIfNecessary(getPages, setPages, capacitor, state)
        createComponentUpdateRequest(loadAdviserIfNecessary, setPages, capacitor)
        // UpdatePage carries the current state.page. The returned task is the dispatch result, so
        // callers can wait for loading to finish.
        return loadAdviserIfNecessary.dispatch(FirestopAdviserComponent.Action.UpdatePage(state.page))
    }
}
