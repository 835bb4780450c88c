/*
 * Dispatches each filter-dialog action to a FilterDialog operation and passes along the shared
 * scroll view and items view references. It returns a Task<Unit> that stands for that work. State
 * is read and transformed only through the execution context's store. Results of typed tasks are
 * discarded with toUnitTask.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.widget.ScrollView
import bolts.Task
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref.ObjectRef

internal class ComponentActionHandler(
    private val scrollView: ObjectRef<ScrollView?>,
    private val itemsView: ObjectRef<ExpandablePagedItemsView?>
) : Function2<ExecutionContext<FilterDialog.ExecuteArgs<*>, FilterDialog.State, FilterDialog.Action>, FilterDialog.Action, Task<Unit>> {

    override fun invoke(context: ExecutionContext<FilterDialog.ExecuteArgs<*>, FilterDialog.State, FilterDialog.Action>, action: FilterDialog.Action): Task<Unit> {
        return when (action) {
            FilterDialog.Action.RefreshFacets ->
                FilterDialog.refreshFacets(context, scrollView, itemsView).toUnitTask()

            FilterDialog.Action.CloseClick ->
                FilterDialog.dismissDialog(context, itemsView)

            is FilterDialog.Action.ExpandCollapse ->
                context.store.transform(FilterDialog.updateFilter(itemsView, action.position) {
                    it.copy(second = action.expand)
                }).toUnitTask()

            is FilterDialog.Action.ChangeValue ->
                FilterDialog.changeValue(context, itemsView, scrollView, action.value, action.position)

            // Cancels the cancellation source stored with the current progress; with no progress
            // the safe calls make this a no-op.
            FilterDialog.Action.OnDismiss ->
                context.store.read { state -> state.progress?.second?.cancel() }.toUnitTask()

            is FilterDialog.Action.RemoveFilters ->
                FilterDialog.removeFilters(context, itemsView, scrollView, action.filters)

            FilterDialog.Action.LoadAllFilters -> {
                // Facets are loaded first; the pending futureFilters are read from the store and
                // accepted only in the follow-up step.
                FilterDialog.loadFacets(context).onSuccessResultTask {
                    context.store.readTask {
                        FilterDialog.acceptFilters(context, scrollView, itemsView, it.futureFilters)
                    }
                }.toUnitTask()
            }

            FilterDialog.Action.AcceptFilters -> {
                // Accepts the pending futureFilters, and the dialog is dismissed in the follow-up
                // step to that task.
                context.store.readTask { s ->
                    FilterDialog.acceptFilters(context, scrollView, itemsView, s.futureFilters)
                }
                    .onSuccessResultTask {
                        FilterDialog.dismissDialog(context, itemsView)
                    }
            }
        }
    }
}
