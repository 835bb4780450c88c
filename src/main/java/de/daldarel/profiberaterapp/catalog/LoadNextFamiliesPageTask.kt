/*
 * Requests the next page of product families from the catalog service, following nextPath for the
 * category of the state captured at start. The result is handed to AddFamiliesToAdapterTransform
 * through onSuccessResultTask on the UI thread executor. One cancellation token is passed both to
 * the request and to that continuation.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class LoadNextFamiliesPageTask(
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>,
        private val startState: State,
        private val nextPath: String,
        private val cancellation: CancellationTokenSource,
        private val adapter: Ref.ObjectRef<CatalogRecyclerViewAdapter>,
) : Function1<State, Task<State>> {

    /**
     * The category comes from startState, not from the state passed in.
     */
    override fun invoke(state: State): Task<State> {
        // context.args must be an ExecuteArgs, or this cast throws ClassCastException before any
        // request is made.
        return (context.args as SearchResultComponent.ExecuteArgs<*, *>).catalogService.nextProductFamiliesPage(startState.category, nextPath, cancellation.getToken()).onSuccessResultTask(Task.UI_THREAD_EXECUTOR,
                cancellation.getToken(),
                AddFamiliesToAdapterTransform(adapter, context))
    }
}
