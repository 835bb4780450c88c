/*
 * Wraps SearchResultComponent.reloadWithFilterInfo as a function of State, using the captured
 * execution context and page size and layout manager Refs.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

internal class FilterInfoReloader(private val executionContext: ExecutionContext<SearchResultComponent.ExecuteArgs<*, *>, State, SearchResultComponent.Action>, private val pageSizeRef: Ref.IntRef, private val layoutManagerRef: Ref.ObjectRef<*>) : Function1<State, Task<*>> {
    override fun invoke(state: State): Task<*> {
        // Passes the state's filter info; the last argument is true only while the state is
        // uninitialized.
        return SearchResultComponent.reloadWithFilterInfo(executionContext, pageSizeRef, layoutManagerRef, state.filterInfo, !state.initialized)
    }
}
