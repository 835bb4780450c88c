/*
 * Runs after a filter value change. It compares the state captured before the change with the new
 * state. Only when they differ does it log a change_filter_value event and refresh the facets
 * through the shared scroll and items view references. It reduces the refresh result to a Unit
 * task.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.widget.ScrollView
import bolts.Task
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref.ObjectRef

class CommitValueChange(
    private val stateBefore: FilterDialog.State,
    private val context: ExecutionContext<FilterDialog.ExecuteArgs<*>, FilterDialog.State, FilterDialog.Action>,
    private val scrollView: ObjectRef<ScrollView?>,
    private val itemsView: ObjectRef<ExpandablePagedItemsView?>
) : Function1<FilterDialog.State, Task<Unit>> {

    override fun invoke(newState: FilterDialog.State): Task<Unit> {
        // A new state equal to the one before gives an already completed task, so nothing is
        // logged and no refresh starts.
        return if (stateBefore != newState ) {
            (context.args as FilterDialog.ExecuteArgs).fragment.logEvent("change_filter_value")
            FilterDialog.refreshFacets(context, scrollView, itemsView).toUnitTask()
        } else {
            Task.forResult(Unit)
        }
    }
}
