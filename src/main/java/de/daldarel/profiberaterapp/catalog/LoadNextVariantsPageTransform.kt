/*
 * Starts loading the next page of product variants based on the state it is given, or resolves at
 * once to that same state when there is nothing to load.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class LoadNextVariantsPageTransform(
        private val context: ExecutionContext<SearchResultComponent.ExecuteArgs<*, *>, State, SearchResultComponent.Action>,
        private val adapter: Ref.ObjectRef<CatalogRecyclerViewAdapter>,
) : Function1<State, Task<State>> {
    override fun invoke(it: State): Task<State> {
        // A missing variants pair or nextPath returns the unchanged state early, and so does a
        // null task from loadNextVariantsPage.
        return loadNextVariantsPage(context, adapter, it, it.variants?.first?.nextPath ?: return Task.forResult(it)) ?: Task.forResult(it)
    }
}
