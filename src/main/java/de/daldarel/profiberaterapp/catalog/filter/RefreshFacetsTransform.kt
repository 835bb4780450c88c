/*
 * Turns refreshed FilterInfo into a task chain. First the store saves it as futureFilters through
 * RefreshFacetsStateUpdate. Then RefreshFacetsViewUpdate runs on the UI thread executor with the
 * resulting state to redraw the list. The views are passed as Ref holders, so the update uses
 * whatever they hold when it runs.
 */
package de.daldarel.profiberaterapp.catalog.filter

import androidx.core.widget.NestedScrollView
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

private class RefreshFacetsTransform(
        private val context: ExecutionContext,
        private val scrollView: Ref.ObjectRef<NestedScrollView>,
        private val itemsView: Ref.ObjectRef<FilterDialog.Companion.FastAdapter>
)
    : Function1<FilterInfo, Task<*>>
{
    override fun invoke(filterInfo: FilterInfo): Task<*>
    {
        return context.store.transform(RefreshFacetsStateUpdate(filterInfo))
                      .onSuccessResult(Task.UI_THREAD_EXECUTOR,
                                       RefreshFacetsViewUpdate(context,
                                                               scrollView,
                                                               itemsView))
    }
}
