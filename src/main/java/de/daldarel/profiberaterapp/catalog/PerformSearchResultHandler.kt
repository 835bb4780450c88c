/*
 * Handles a finished catalog search in three chained stages. First, a store transform writes the
 * result into state and clears this search's cancellation slots. The chain then waits until the
 * layout manager signals completion, and last, VariantsLoaded is dispatched on the UI thread. The
 * layout manager holder, store and token source are shared with the code that started the search.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.catalog.services.CatalogSearchResult
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.views.LayoutCompletionManager
import kotlin.jvm.internal.Ref

internal class PerformSearchResultHandler(
        private val layoutManager: Ref.ObjectRef<LayoutCompletionManager>,
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>,
        private val cancellationTokenSource: CancellationTokenSource):
        ((CatalogSearchResult<*>) -> Task<*>) {
    override fun invoke(result: CatalogSearchResult<*>): Task<*> {
        // A fresh completion source goes onto the layout manager before the transform, so the
        // layout pass that the new state triggers completes this search's wait. Throws if the
        // holder is still empty.
        val completionSource = TaskCompletionSource<Boolean>()
        (layoutManager.element
                ?: throw UninitializedPropertyAccessException("lateinit property layoutManager has not been initialized"))
                .completionSource = completionSource
        // The final stage runs on the UI thread and is given this search's cancellation token, so
        // cancelling the search can stop the VariantsLoaded dispatch.
        return context.store
                .transform(PerformSearchResultTransform(cancellationTokenSource, result))
                .onSuccessResultTask(PerformSearchCompletionTask(completionSource))
                .onSuccessResult(
                        Task.UI_THREAD_EXECUTOR,
                        cancellationTokenSource.token,
                        PerformSearchDispatchVariants(context))
    }
}
